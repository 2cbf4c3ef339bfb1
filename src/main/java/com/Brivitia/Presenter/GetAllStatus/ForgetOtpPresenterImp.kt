/*
 * Sets a new password for a mobile number and relays the outcome to a MainView. ForgetOtpPresenter
 * gets this object as its listener.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.ForgetPasswordOtp.ForgetOtpPresenter
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for setting a new password. The view is held nullably so unSubscribe can release it.
 */
class ForgetOtpPresenterImp(
    private var settingView: MainView?,
    private var mobileNo: String?,
    private var password: String?
) : LoadListener<Any>, MainPresenter<MainView> {

    /**
     * An auth failure makes no change to the loading layout.
     */
    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        // Both mobileNo and password must be non-null; either !! throws after the loading layout
        // is already shown.
        ForgetOtpPresenter(mobileNo!!, password!!).loadItems(this)
    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        // Skipped if unSubscribe has already cleared the view.
        settingView?.hideLoadingLayout()
        settingView?.showSuccess(obj)
    }

    override fun onFailure(errorMessage: String) {
        settingView?.hideLoadingLayout()
        settingView?.showFailure(errorMessage)
    }

    override fun subscribe(mainView: MainView) {
    }

}

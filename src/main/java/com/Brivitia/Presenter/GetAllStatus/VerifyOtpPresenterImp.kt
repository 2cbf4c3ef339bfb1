/*
 * Checks an OTP for a mobile number and relays the outcome to a MainView, acting as the listener
 * that VerifyOtpPresenter reports to.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.health.Network.presenter.VerifyOtpWithLis.VerifyOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for an OTP check. The view is held nullably so unSubscribe can release it.
 */
class VerifyOtpPresenterImp(
    private var settingView: MainView?,
    private var mobileNo: String?,
    private var otp: String?
) : LoadListener<Any>, MainPresenter<MainView> {

    /**
     * Forwarded, and the loading layout stays shown.
     */
    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        // Only otp is asserted non-null; mobileNo is passed to VerifyOtpPresenter as it is, even
        // when null.
        VerifyOtpPresenter(mobileNo, otp!!).loadItems(this)
    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        // Loading is hidden first, and both calls are skipped after unSubscribe.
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

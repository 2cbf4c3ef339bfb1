/*
 * Asks for the booked count of one date string and relays the outcome to a MainView through the
 * listener callbacks below.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.CheckTotalToken.CheckTotalTokenPresenter
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the booked count of a slot. The view is held nullably so unSubscribe can release it.
 */
class CheckTotalPresenterImp(
    private var settingView: MainView?,
    private var date: String?
) : LoadListener<Any>, MainPresenter<MainView> {

    /**
     * Forwarded without hiding the loading layout.
     */
    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        // A null date throws here, after the loading layout is already shown.
        CheckTotalTokenPresenter(date!!).loadItems(this)
    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        // These are safe calls, so a result arriving after unSubscribe is dropped.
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

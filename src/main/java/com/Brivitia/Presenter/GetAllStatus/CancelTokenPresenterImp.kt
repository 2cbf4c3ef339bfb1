/*
 * Sends one visit-cancellation request and relays its outcome to a MainView. CancelTokenPresenter
 * receives this object as the listener and calls back one of the three methods below.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.CancelToken.CancelTokenPresenter
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a visit cancellation. The view is held nullably so unSubscribe can release it.
 */
class CancelTokenPresenterImp(
    private var settingView: MainView?,
    private var request: CanelTokenRequest?
) : LoadListener<Any>, MainPresenter<MainView> {

    /**
     * Passed straight to authFailure, and the loading layout shown by init stays as it is.
     */
    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        CancelTokenPresenter(request!!).loadItems(this)
    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        // Loading is hidden before the result is shown, and nothing happens once the view is
        // released.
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

/*
 * Loads the patient list with no request input and relays the outcome to a MainView, serving as
 * the listener that GetAllUsreInfoPresenter calls back.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.FetchUserInfo.GetAllUsreInfoPresenter
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the logged-in mobile number's patients. The view is held nullably so unSubscribe can release it.
 */
class GetAllUsreInfoPresenterImp(
    private var settingView: MainView?
) : LoadListener<Any>, MainPresenter<MainView> {

    /**
     * Goes straight to authFailure and leaves the loading layout shown.
     */
    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage)
    }

    override fun init() {
        // init must run while the view is set; after unSubscribe the !! throws.
        settingView!!.showLoadingLayout()
        GetAllUsreInfoPresenter().loadItems(this)
    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        // The result is dropped once the view is null.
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

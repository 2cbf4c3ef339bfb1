package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.masha.view.MainView

/**
 * The body every presenter here shares: init shows loading and starts the call given by load,
 * with this presenter as its listener, and the result goes on to the view. The view is held
 * nullably so unSubscribe can release it.
 */
open class ViewPresenterImp(
    private var settingView: MainView?,
    private val load: (LoadListener<Any>) -> Unit
) : LoadListener<Any>, MainPresenter<MainView> {

    override fun onAuthFailer(errorMessage: String) {
        settingView!!.authFailure(errorMessage)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        // Loading is shown before the call, and both onSuccess and onFailure hide it, so the
        // spinner clears on either result.
        load(this)
    }

    /**
     * Releases the view reference held by this presenter.
     */
    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
        settingView!!.hideLoadingLayout()
        settingView!!.showSuccess(obj)
    }

    override fun onFailure(errorMessage: String) {
        settingView!!.hideLoadingLayout()
        settingView!!.showFailure(errorMessage)
    }

    /**
     * The view comes in through the constructor, so nothing is attached here.
     */
    override fun subscribe(mainView: MainView) {
    }

}

/*
 * Sends one transaction OTP request for a MainView in the same pattern: init shows loading and
 * passes the four stored strings to TransactionOtpPresenter with itself as listener. The callbacks
 * hide loading and then report success or failure to the view. After unSubscribe clears the view,
 * later results are dropped.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.health.Network.presenter.TransactionMsg.TransactionOtpPresenter
import zaltetra.masha.view.MainView

class TransactionOtpPresenterImp(
    private var settingView: MainView?,
    private var patientName: String?,
    private var  mobileNo: String?,
    private var  tokenTime: String?,
    private var location: String?
) : LoadListener<Any>, MainPresenter<MainView> {

    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage!!)
    }

    override fun init() {
        settingView!!.showLoadingLayout()
        // All four strings must be non-null when init runs, because any null throws before the
        // request is built and after the loading layout is already showing.
        TransactionOtpPresenter(patientName!!, mobileNo!!, tokenTime!!, location!!).loadItems(this)

    }

    override fun unSubscribe() {
        settingView = null
    }

    override fun onSuccess(obj: Any) {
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

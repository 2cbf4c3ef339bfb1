/*
 * Sends one visit-reschedule request on behalf of a MainView. init shows the view's loading layout
 * and hands the stored request to ReschudelVisitPresenter, passing itself as the listener. The
 * success and failure callbacks hide the loading layout and then pass the result or message to the
 * view. unSubscribe drops the view, so any later callback is ignored through the safe calls.
 */
package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.MainPresenter
import zaltetra.health.Network.presenter.ReschudelVist.ReschudelVisitPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest
import zaltetra.masha.view.MainView

class ReschudelVistPresenterImp(
    private var settingView: MainView?,
    private var reschudelVistRequest: VisitReschudelRequest?
) : LoadListener<Any>, MainPresenter<MainView> {

    override fun onAuthFailer(errorMessage: String) {
        settingView?.authFailure(errorMessage!!)
    }

    override fun init() {
        // init must run while a view is attached and the request is non-null, because both !!
        // operators throw otherwise.
        settingView!!.showLoadingLayout()
        ReschudelVisitPresenter(reschudelVistRequest!!).loadItems(this)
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

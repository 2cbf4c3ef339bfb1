package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.ReschudelVist.ReschudelVisitPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a visit reschedule call.
 */
class ReschudelVistPresenterImp(
    settingView: MainView?,
    reschudelVistRequest: VisitReschudelRequest?
) : ViewPresenterImp(settingView, {
    ReschudelVisitPresenter(reschudelVistRequest!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.OPdHistory.OPdHistoryPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a patient's completed visits.
 */
class OpdHistoryPresenterImp(
    settingView: MainView?,
    request: GetAppointmentRequest?
) : ViewPresenterImp(settingView, {
    OPdHistoryPresenter(request!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.LabHisttory.LabHistoryPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a patient's lab results.
 */
class LabHistoryPresenterImp(
    settingView: MainView?,
    request: GetAppointmentRequest?
) : ViewPresenterImp(settingView, {
    LabHistoryPresenter(request!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.GetAppointment.GetAppointmentPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a patient's appointments.
 */
class GetAppointmentPresenterImp(
    settingView: MainView?,
    request: GetAppointmentRequest?
) : ViewPresenterImp(settingView, {
    GetAppointmentPresenter(request!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.CreatePatient.RegisterPatientPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a patient creation.
 */
class RegisterPatientPresenterImp(
    settingView: MainView?,
    createPatient: PatientCreateRequest?
) : ViewPresenterImp(settingView, {
    RegisterPatientPresenter(createPatient!!).loadItems(it)
})

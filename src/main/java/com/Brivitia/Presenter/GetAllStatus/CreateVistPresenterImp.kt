package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.CreateVisit.CreateVisitPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitCreateRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a visit booking.
 */
class CreateVistPresenterImp(
    settingView: MainView?,
    request: VisitCreateRequest?
) : ViewPresenterImp(settingView, {
    CreateVisitPresenter(request!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.FetchCampPlan.CampPlanPresenter
import zaltetra.health.PatientConsole.Fragment.Model.GetMasCampBaseDateAndCityRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for the camps of a city and date range.
 */
class CampPlanPresenterImp(
    settingView: MainView?,
    request: GetMasCampBaseDateAndCityRequest?
) : ViewPresenterImp(settingView, {
    CampPlanPresenter(request!!).loadItems(it)
})

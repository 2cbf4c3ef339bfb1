package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.FetchCity.FetchCityPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the camps of a date.
 */
class FetchCityPresenterImp(
    settingView: MainView?,
    date: String?
) : ViewPresenterImp(settingView, {
    FetchCityPresenter(date!!).loadItems(it)
})

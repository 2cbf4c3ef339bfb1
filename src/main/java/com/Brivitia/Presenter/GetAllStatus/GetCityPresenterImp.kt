package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.GetCity.GetCityPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the city list.
 */
class GetCityPresenterImp(
    settingView: MainView?
) : ViewPresenterImp(settingView, {
    GetCityPresenter().loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.FetchUserInfo.GetAllUsreInfoPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the logged-in mobile number's patients.
 */
class GetAllUsreInfoPresenterImp(
    settingView: MainView?
) : ViewPresenterImp(settingView, {
    GetAllUsreInfoPresenter().loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.GetAllAdministrartivSex.GetAdminiSexPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the gender list.
 */
class GetAdminiSexPresenterImp(
    settingView: MainView?
) : ViewPresenterImp(settingView, {
    GetAdminiSexPresenter().loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.CancelToken.CancelTokenPresenter
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest
import zaltetra.masha.view.MainView

/**
 * Presenter for a visit cancellation.
 */
class CancelTokenPresenterImp(
    settingView: MainView?,
    request: CanelTokenRequest?
) : ViewPresenterImp(settingView, {
    CancelTokenPresenter(request!!).loadItems(it)
})

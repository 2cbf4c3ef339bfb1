package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.CheckTotalToken.CheckTotalTokenPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the booked count of a slot.
 */
class CheckTotalPresenterImp(
    settingView: MainView?,
    date: String?
) : ViewPresenterImp(settingView, {
    CheckTotalTokenPresenter(date!!).loadItems(it)
})

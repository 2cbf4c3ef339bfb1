package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.ForgetMsgTemlate.ForgetMsgTemlatePresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the forgotten-password OTP.
 */
class ForgetMsgTemlatePresenterImp(
    settingView: MainView?,
    mobileNo: String?
) : ViewPresenterImp(settingView, {
    ForgetMsgTemlatePresenter(mobileNo!!).loadItems(it)
})

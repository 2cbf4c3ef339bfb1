package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.ForgetPasswordOtp.ForgetOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for setting a new password.
 */
class ForgetOtpPresenterImp(
    settingView: MainView?,
    mobileNo: String?,
    password: String?
) : ViewPresenterImp(settingView, {
    ForgetOtpPresenter(mobileNo!!, password!!).loadItems(it)
})

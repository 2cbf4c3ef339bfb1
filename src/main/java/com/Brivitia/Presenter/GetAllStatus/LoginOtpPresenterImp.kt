package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.LoginOtp.LoginOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the login OTP.
 */
class LoginOtpPresenterImp(
    settingView: MainView?,
    mobileNo: String?
) : ViewPresenterImp(settingView, {
    LoginOtpPresenter(mobileNo!!).loadItems(it)
})

package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.RegistrationOtp.RegistrationOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the registration OTP.
 */
class RegistrationOtpPresenterImp(
    settingView: MainView?,
    mobileNo: String?
) : ViewPresenterImp(settingView, {
    RegistrationOtpPresenter(mobileNo!!).loadItems(it)
})

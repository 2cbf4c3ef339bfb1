package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.VerifyOtpWithLis.VerifyOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for an OTP check.
 */
class VerifyOtpPresenterImp(
    settingView: MainView?,
    mobileNo: String?,
    otp: String?
) : ViewPresenterImp(settingView, {
    VerifyOtpPresenter(mobileNo, otp!!).loadItems(it)
})

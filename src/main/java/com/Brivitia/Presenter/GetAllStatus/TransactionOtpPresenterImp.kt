package com.Brivitia.Presenter.GetAllStatus

import zaltetra.health.Network.presenter.TransactionMsg.TransactionOtpPresenter
import zaltetra.masha.view.MainView

/**
 * Presenter for the transaction OTP call, built from the patient and token details passed in.
 */
class TransactionOtpPresenterImp(
    settingView: MainView?,
    patientName: String?,
    mobileNo: String?,
    tokenTime: String?,
    location: String?
) : ViewPresenterImp(settingView, {
    // All four values must be non-null by the time init runs, or the !! throws before any
    // request is made.
    TransactionOtpPresenter(patientName!!, mobileNo!!, tokenTime!!, location!!).loadItems(it)
})

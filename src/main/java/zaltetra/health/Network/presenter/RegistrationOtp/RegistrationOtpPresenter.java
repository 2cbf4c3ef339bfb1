/*
 * Sends the registration OTP by returning sendRegisterOtp from send; OtpSendPresenter does the
 * rest, enqueuing the call and passing the reply or the error to the listener.
 */
package zaltetra.health.Network.presenter.RegistrationOtp;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.presenter.OtpSend.OtpSendPresenter;
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse;

import retrofit2.Call;

/**
 * Sends the registration OTP.
 */
public class RegistrationOtpPresenter extends OtpSendPresenter {

    /**
     * The number goes to the superclass, which hands it to send when loadItems runs.
     */
    public RegistrationOtpPresenter(String mobileNo1) {
        super(mobileNo1);
    }

    @Override
    protected Call<OtpResponse> send(APIService service, String mobileNo) {
        return service.sendRegisterOtp(mobileNo);
    }
}

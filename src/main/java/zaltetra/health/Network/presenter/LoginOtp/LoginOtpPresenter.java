/*
 * Sends the login OTP by giving OtpSendPresenter the sendLogintOtp call; the superclass builds the
 * service, enqueues the call and passes the reply to the listener.
 */
package zaltetra.health.Network.presenter.LoginOtp;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.presenter.OtpSend.OtpSendPresenter;
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse;

import retrofit2.Call;

/**
 * Sends the login OTP.
 */
public class LoginOtpPresenter extends OtpSendPresenter {

    /**
     * The superclass stores the number and supplies it to send later.
     */
    public LoginOtpPresenter(String mobileNo1) {
        super(mobileNo1);
    }

    @Override
    protected Call<OtpResponse> send(APIService service, String mobileNo) {
        return service.sendLogintOtp(mobileNo);
    }
}

/*
 * Sends the OTP for a forgotten password by plugging APIService.forgetPassword into the shared
 * OtpSendPresenter flow, which enqueues the call and reports the reply to a LoadListener.
 */
package zaltetra.health.Network.presenter.ForgetMsgTemlate;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.presenter.OtpSend.OtpSendPresenter;
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse;

import retrofit2.Call;

/**
 * Sends the forgotten-password OTP.
 */
public class ForgetMsgTemlatePresenter extends OtpSendPresenter {

    /**
     * The number is kept by the superclass and handed back to send when loadItems runs.
     */
    public ForgetMsgTemlatePresenter(String mobileNo1) {
        super(mobileNo1);
    }

    @Override
    protected Call<OtpResponse> send(APIService service, String mobileNo) {
        return service.forgetPassword(mobileNo);
    }
}

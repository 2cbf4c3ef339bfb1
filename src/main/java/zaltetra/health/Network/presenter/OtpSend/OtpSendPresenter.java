/*
 * Asks for an OTP for one stored mobile number and reports the outcome to a LoadListener. A
 * subclass supplies only send, which picks the APIService call. loadItems builds the service from
 * RetrofitClient.getClientOtp, calls send, then enqueues the Call, so the reply arrives later in a
 * callback.
 */
package zaltetra.health.Network.presenter.OtpSend;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the OTP gateway to send an OTP to a mobile number; each subclass names the gateway call
 * (the template) it uses. The reply carries the OTP session id in its details.
 */
public abstract class OtpSendPresenter implements MainInteractor {

    /**
     * Set once by the constructor and passed to send on each loadItems call.
     */
    private String mobileNo1;

    protected OtpSendPresenter(String mobileNo1) {
        this.mobileNo1 = mobileNo1;
    }

    protected abstract Call<OtpResponse> send(APIService service, String mobileNo);

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            APIService service = RetrofitClient.getClientOtp().create(APIService.class);
            // enqueue returns at once, so the surrounding try covers only building the service and
            // the call, not the callbacks that run later.
            send(service, mobileNo1).enqueue(new Callback<OtpResponse>() {
                @Override
                public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is reported as "OTP not sent".
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        loadListener.onFailure("OTP not sent");
                    }
                }

                @Override
                public void onFailure(Call<OtpResponse> call, Throwable t) {
                    Log.e("ContentValues", "Failure");
                    // A throwable with no message reaches the listener as the text "null".
                    loadListener.onFailure("" + t.getMessage());
                }
            });

        } catch (Exception e) {
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }
    }
}

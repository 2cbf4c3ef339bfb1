package zaltetra.health.Network.presenter.RegistrationOtp;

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
 * Asks the OTP gateway to send the registration OTP to a mobile number. The reply carries the OTP
 * session id in its details.
 */
public class RegistrationOtpPresenter implements MainInteractor {

    private String mobileNo1;

    public RegistrationOtpPresenter(String mobileNo1) {
        this.mobileNo1 = mobileNo1;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            APIService service = RetrofitClient.getClientOtp().create(APIService.class);
            Call<OtpResponse> call = service.sendRegisterOtp(mobileNo1);

            call.enqueue(new Callback<OtpResponse>() {
                @Override
                public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        loadListener.onFailure("OTP not sent");
                    }
                }

                @Override
                public void onFailure(Call<OtpResponse> call, Throwable t) {
                    Log.e("ContentValues", "Failure");
                    loadListener.onFailure("" + t.getMessage());
                }
            });

        } catch (Exception e) {
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }
    }
}

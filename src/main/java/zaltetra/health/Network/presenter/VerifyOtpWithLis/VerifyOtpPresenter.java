/*
 * Verifies an OTP with a Retrofit call built on the OTP client. The call sends a reference ID,
 * read through MyUtils for the application context, together with the entered code. loadItems
 * enqueues the call and returns. A 200 response passes the parsed body to onSuccess, any other
 * status becomes onAuthFailer with "Invalid OTP" or "OTP Expire", and a call that gets no response
 * goes to onFailure with its throwable's message.
 */
package zaltetra.health.Network.presenter.VerifyOtpWithLis;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import zaltetra.health.MyApplication;
import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse;
import zaltetra.health.Util.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpPresenter implements MainInteractor {

    private String otp1;

    public VerifyOtpPresenter(String mobileNo1, String otp1) {
        this.otp1 = otp1;
        this.mobileNo1 = mobileNo1;
    }

    private String mobileNo1;

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            // Uses the OTP-specific client from RetrofitClient, not the one the other presenters
            // use.
            APIService service = RetrofitClient.getClientOtp().create(APIService.class);

            // The reference ID is read at call time, so it is whatever value is stored when
            // loadItems runs. The entered OTP is the second argument.
            Call<OtpVerifyResponse> call = service.verifyOtp(MyUtils.getRefrensID(MyApplication.getContext()), otp1);

            call.enqueue(new Callback<OtpVerifyResponse>() {
                @Override
                public void onResponse(Call<OtpVerifyResponse> call, Response<OtpVerifyResponse> response) {
                    // Worked cases: 200 gives onSuccess. A 400 whose details read "otp mismatch"
                    // gives "Invalid OTP". A 400 whose details read "expired", or that has no
                    // details, gives "OTP Expire".
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        Gson gson = new GsonBuilder().create();
                        OtpVerifyResponse mError = new OtpVerifyResponse();
                        try {
                            mError = gson.fromJson(response.errorBody().string(), OtpVerifyResponse.class);
                            // The server's details text decides the message. "OTP Mismatch",
                            // compared ignoring case, means a wrong code; any other detail, or
                            // none, is reported as an expired OTP.
                            if (mError != null && "OTP Mismatch".equalsIgnoreCase(mError.getDetails())) {
                                loadListener.onAuthFailer("Invalid OTP");
                            } else {
                                loadListener.onAuthFailer("OTP Expire");
                            }
                        } catch (IOException | JsonParseException e) {
                            // an unreadable error body has no details either
                            loadListener.onAuthFailer("OTP Expire");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OtpVerifyResponse> call, Throwable t) {
                    Log.e("ContentValues", "Success");
                    // Transport failures such as a lost connection arrive here instead of in
                    // onResponse. A null message becomes the text "null".
                    loadListener.onFailure("" + t.getMessage());
                }
            });

        } catch (Exception e) {
            // Only synchronous exceptions raised while setting up the call reach this block.
            // Errors inside the callbacks happen later, outside this try.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }
    }
}

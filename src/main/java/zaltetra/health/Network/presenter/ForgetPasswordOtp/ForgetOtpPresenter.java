/*
 * Sends a mobile number and password as a LoginRequest to the forgetPassword endpoint and reports
 * the outcome to a LoadListener. Each loadItems call builds a Retrofit service, queues the request
 * and returns at once. The reply arrives later on one of the callbacks: a 2xx ForgetResponse body
 * goes to onSuccess and every other outcome goes to onFailure.
 */
package zaltetra.health.Network.presenter.ForgetPasswordOtp;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.ForgetPassword.ForgetResponse;
import zaltetra.health.Login.LoginRequest;
import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class ForgetOtpPresenter implements MainInteractor {
    /**
     * Set once by the constructor and sent unchanged on every loadItems call.
     */
    private String mobileNo, password;
    public ForgetOtpPresenter(String mobileNo, String password) {
        this.mobileNo = mobileNo;
        this.password = password;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.forgetPassword("application/json", new LoginRequest(mobileNo,password)).enqueue(new Callback<ForgetResponse>() {
                @Override
                public void onResponse(Call<ForgetResponse> call, Response<ForgetResponse> response) {
                    try {
                        // Every HTTP status ends up here. For a non-2xx reply Retrofit's body() is
                        // null, so that reply goes to onFailure.
                        if (response.isSuccessful()) {
                            loadListener.onSuccess(response.body());
                        } else {
                            loadListener.onFailure("" + response.message());
                        }
                    } catch (Exception ex) {
                        // Any exception raised while handing over the reply, including one thrown
                        // by the listener itself, becomes an empty failure message.
                        loadListener.onFailure("");
                    }
                }
                @Override
                public void onFailure(Call<ForgetResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // Transport and response-conversion errors arrive here; the string
                    // concatenation turns a null exception message into the text null instead of
                    // throwing.
                    loadListener.onFailure("" + t.getMessage());
                }
            });
        }
        catch (Exception ex)
        {
            // Reached only if building the client, service or call throws. enqueue runs the
            // request asynchronously, so errors inside the callbacks never get here.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();
        }
    }
}

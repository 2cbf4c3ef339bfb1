/*
 * Sends the date fixed at construction to the checking_token endpoint and turns the HTTP status
 * into a LoadListener callback. A 200 delivers the parsed DefaultResponse as success. A 303 also
 * counts as success, but it delivers a PatientCreateResponse parsed from the error body. Any other
 * status delivers that body's msg field as a failure. Each loadItems call enqueues a new
 * asynchronous request, so the listener is called later, once Retrofit's callback fires. It is not
 * called before loadItems returns.
 */
package zaltetra.health.Network.presenter.CheckTotalToken;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse;
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CheckTotalTokenPresenter implements MainInteractor {

    /**
     * Passed unchanged as the only argument to checking_token, and reused by every loadItems call
     * on this instance.
     */
    private String date;

    public CheckTotalTokenPresenter(String date) {
        this.date = date;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            // A new APIService proxy is built on each call. enqueue returns at once, so the outer
            // catch only sees exceptions from building or enqueuing the call, never from handling
            // the response.
            RetrofitClient.getClient().create(APIService.class).checking_token(date).enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {

                    // The listener is typed on Object because success can carry a DefaultResponse
                    // here or a PatientCreateResponse in the 303 branch. Receivers must check the
                    // runtime type before casting.
                    if (response.code()==200){
                        loadListener.onSuccess(response.body());
                    } else if (response.code()==303) {
                        // 303 carries its payload in the error body and counts as success
                        Gson gson = new GsonBuilder().create();
                        PatientCreateResponse mError = new PatientCreateResponse();
                        try {
                            // The error body can be read only once, which is why it goes straight
                            // into fromJson. If reading it throws IOException, a 303 is reported
                            // as a failure with a fixed text instead of a success.
                            mError = gson.fromJson(response.errorBody().string(), PatientCreateResponse.class);
                            loadListener.onSuccess(mError);
                        } catch (IOException e) {
                            loadListener.onFailure("Error ||");
                        }
                    } else {
                        Gson gson = new GsonBuilder().create();
                        PatientCreateResponse mError = new PatientCreateResponse();
                        try {
                            mError = gson.fromJson(response.errorBody().string(), PatientCreateResponse.class);
                            // The string concatenation turns a null msg into the text "null". For
                            // example, an error body of {} yields the failure text "null".
                            loadListener.onFailure(""+mError.getMsg());
                        } catch (IOException e) {
                            loadListener.onFailure("Error ||");
                        }
                    }
                }

                @Override
                public void onFailure(Call<DefaultResponse> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // Reached for transport problems such as no connection or a timeout, not for
                    // HTTP error statuses. A null exception message becomes "null".
                    loadListener.onFailure(""+throwable.getMessage());
                }
            });
        }catch (Exception e){
            // Covers failures while building or enqueuing the request. The caller gets a fixed
            // text, and the stack trace goes only to standard error.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

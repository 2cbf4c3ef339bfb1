/*
 * Registers a patient by posting the PatientCreateRequest given at construction to the
 * createPatient endpoint as JSON. Only status 200 reaches onSuccess, carrying the parsed
 * PatientCreateResponse. Every other status goes to onAuthFailer, with either the server's msg or
 * a fixed "No data found.." text. Transport errors go to onFailure instead, so callers get server
 * rejections and network problems on separate callbacks.
 */
package zaltetra.health.Network.presenter.CreatePatient;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse;
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class RegisterPatientPresenter implements MainInteractor {

    /**
     * The same request object is sent on every loadItems call. It is not copied here, so changes
     * the caller makes to it before a call are included in that call.
     */
    private PatientCreateRequest createPatient;

    public RegisterPatientPresenter(PatientCreateRequest createPatient) {
        this.createPatient = createPatient;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            Gson json = new Gson();
            String jsonpayload = json.toJson(createPatient);
            // The first argument is the literal content-type string. The request object is
            // serialized by the client's converter, not by this method.
            RetrofitClient.getClient().create(APIService.class).createPatient("application/json", createPatient).enqueue(new Callback<PatientCreateResponse>() {
                @Override
                public void onResponse(Call<PatientCreateResponse> call, Response<PatientCreateResponse> response) {

                    // Only exactly 200 counts as success. Any other status, including other 2xx
                    // codes, takes the error path below.
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {

                        Gson gson = new GsonBuilder().create();
                        PatientCreateResponse mError = new PatientCreateResponse();
                        try {
                            String body = response.errorBody().string();
                            // A body containing "html" (an HTML error page, for example) is not
                            // treated as JSON. An empty body is also kept away from Gson, because
                            // fromJson on an empty string returns null and the getMsg call would
                            // then throw.
                            if (!body.contains("html") && !body.isEmpty()){
                                mError = gson.fromJson(body, PatientCreateResponse.class);
                                // An error JSON of {"msg":"Duplicate"} is reported through
                                // onAuthFailer as the text "Duplicate".
                                loadListener.onAuthFailer("" + mError.getMsg());
                            } else {
                                loadListener.onAuthFailer("No data found..");
                            }

                        } catch (IOException e) {

                        }
                    }


                }

                @Override
                public void onFailure(Call<PatientCreateResponse> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // Transport failures use onFailure, not onAuthFailer, and pass the exception
                    // message, or "null" if it has none.
                    loadListener.onFailure(""+throwable.getMessage());
                }
            });
        }catch (Exception e){
            // Errors from building or enqueuing the call are reported with a fixed text.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }

    }
}

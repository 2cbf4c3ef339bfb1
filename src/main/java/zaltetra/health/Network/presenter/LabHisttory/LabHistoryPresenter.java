/*
 * Posts a GetAppointmentRequest to fetchLabData and reports the lab results or an error to a
 * LoadListener. The reply is sorted by status: 200 hands the LabResponse body to onSuccess, and
 * 500 gives a fixed no-data message. Any other status has its error body read and turned into an
 * onAuthFailer message. Transport errors reach onFailure, and setup errors are reported with a
 * fixed text.
 */
package zaltetra.health.Network.presenter.LabHisttory;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.DefaultBlankResponse;
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class LabHistoryPresenter implements MainInteractor {
    /**
     * Supplied by the constructor and sent unchanged as the request body on each loadItems call.
     */
    private GetAppointmentRequest getCompeletOpdRequest;


    public LabHistoryPresenter(GetAppointmentRequest getAppointmentRequest) {
        this.getCompeletOpdRequest = getAppointmentRequest;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            String myJson = new Gson().toJson(getCompeletOpdRequest);
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.fetchLabData("application/json", getCompeletOpdRequest).enqueue(new Callback<LabResponse>() {
                @Override
                public void onResponse(Call<LabResponse> call, Response<LabResponse> response) {
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else if (response.code() == 500) {
                        loadListener.onAuthFailer("No data found");
                    } else {
                        Gson gson = new GsonBuilder().create();
                        DefaultBlankResponse pojo = new DefaultBlankResponse();
                        try {
                            String body = response.errorBody().string();
                            // Any status other than 200 and 500, such as 404 or 201, lands here. A
                            // body containing html, or an empty body, yields the fixed message.
                            if (body.contains("html") || body.isEmpty()) {
                                loadListener.onAuthFailer("No data found..");
                            } else {
                                // A JSON error body is read into DefaultBlankResponse and its
                                // getMsg() value is reported, with null shown as the text null.
                                pojo = gson.fromJson(body, DefaultBlankResponse.class);
                                loadListener.onAuthFailer("" + pojo.getMsg());
                            }

                        } catch (IOException e) {
                            // an unreadable error body is ignored
                        }
                    }
                }

                @Override
                public void onFailure(Call<LabResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // Transport failures and conversion errors of a 200 body arrive here.
                    loadListener.onFailure("" + t.getMessage());

                }
            });
        } catch (Exception ex) {
            // Only setup failures get here, since enqueue returns before the request runs.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();

        }
    }

}

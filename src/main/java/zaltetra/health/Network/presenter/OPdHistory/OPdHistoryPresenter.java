/*
 * Posts a GetAppointmentRequest to fetchCompleteOpdData and reports the returned data or an error
 * to a LoadListener, with the reply parsed as ApointmentResponse. An exact 200 goes to onSuccess,
 * and any other status has its error body read and turned into an onAuthFailer message. Transport
 * errors reach onFailure, and setup errors get a fixed text.
 */
package zaltetra.health.Network.presenter.OPdHistory;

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
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class OPdHistoryPresenter implements MainInteractor {
    /**
     * Held from the constructor and sent unchanged on every loadItems call.
     */
    private GetAppointmentRequest getCompeletOpdRequest;


    public OPdHistoryPresenter(GetAppointmentRequest getAppointmentRequest) {
        this.getCompeletOpdRequest = getAppointmentRequest;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            String myJson = new Gson().toJson(getCompeletOpdRequest);
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.fetchCompleteOpdData("application/json", getCompeletOpdRequest).enqueue(new Callback<ApointmentResponse>() {
                @Override
                public void onResponse(Call<ApointmentResponse> call, Response<ApointmentResponse> response) {
                    // Only status 200 is success; another 2xx code such as 204 falls to the
                    // error-body branch below.
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    }
                    else {
                        Gson gson = new GsonBuilder().create();
                        DefaultBlankResponse pojo = new DefaultBlankResponse();
                        try {
                            String body = response.errorBody().string();
                            // Bodies containing html, such as a server error page, and empty
                            // bodies give a fixed message instead of being parsed.
                            if (body.contains("html") || body.isEmpty()) {
                                loadListener.onAuthFailer("No data found..");
                            } else {
                                // Any other body is read as JSON into DefaultBlankResponse and its
                                // getMsg() value is passed on; a null message arrives as the text
                                // null.
                                pojo = gson.fromJson(body, DefaultBlankResponse.class);
                                loadListener.onAuthFailer("" + pojo.getMsg());
                            }

                        } catch (IOException e) {
                            // an unreadable error body is ignored
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApointmentResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // Transport failures and conversion errors of a 200 body end up here.
                    loadListener.onFailure("" + t.getMessage());

                }
            });
        } catch (Exception ex) {
            // Reached only before the call is queued; errors in the callbacks are not caught here.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();

        }
    }

}

/*
 * Posts a GetAppointmentRequest to getDataFromPatientIdAndDates and reports the appointments or an
 * error to a LoadListener. A 200 reply gives its ApointmentResponse body to onSuccess. Any other
 * status has its error body read as text and turned into an onAuthFailer message, while transport
 * errors go to onFailure. The request object is held from the constructor and sent on every
 * loadItems call.
 */
package zaltetra.health.Network.presenter.GetAppointment;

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

public class GetAppointmentPresenter implements MainInteractor {
    /**
     * Supplied by the constructor and used as the JSON request body on each call.
     */
    private GetAppointmentRequest getAppointment;
    public GetAppointmentPresenter(GetAppointmentRequest getAppointment) {
        this.getAppointment = getAppointment;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            String myJson = new Gson().toJson(getAppointment);
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.getDataFromPatientIdAndDates("application/json",getAppointment).enqueue(new Callback<ApointmentResponse>() {
                @Override
                public void onResponse(Call<ApointmentResponse> call, Response<ApointmentResponse> response) {
                    // Only exactly 200 counts as success here, so another 2xx status such as 201
                    // falls into the error-body branch below.
                    if(response.code()==200)
                    {
                        loadListener.onSuccess(response.body());
                    }
                    else
                    {
                        Gson gson = new GsonBuilder().create();
                        DefaultBlankResponse pojo = new DefaultBlankResponse();
                        try {
                            String body = response.errorBody().string();
                            // An HTML error page or an empty body carries no usable message, so a
                            // fixed text is shown. For example, a 404 whose page markup contains
                            // html yields No data found..
                            if (body.contains("html") || body.isEmpty())
                            {
                                loadListener.onAuthFailer("No data found..");
                            }
                            else
                            {
                                // Any other body is taken as JSON in the DefaultBlankResponse
                                // shape and its getMsg() value is reported; if that value is null,
                                // the listener gets the text null.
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
                    // Network failures and conversion errors of a 200 body end up here rather than
                    // at onResponse.
                    loadListener.onFailure("" + t.getMessage());

                }
            });
        }
        catch (Exception ex)
        {
            // Reached only when building the service or call throws, before anything is queued.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();

        }
    }
}

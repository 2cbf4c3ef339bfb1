/*
 * Sends a visit reschedule request through Retrofit and reports the outcome to a LoadListener. The
 * constructor fixes the request object, and each loadItems call enqueues one call with it. A 200
 * response passes its body to onSuccess, any other status goes to onAuthFailer with a message
 * taken from the error body, and a call that gets no response goes to onFailure. The callbacks
 * arrive asynchronously, after loadItems has already returned.
 */
package zaltetra.health.Network.presenter.ReschudelVist;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest;
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReschudelVisitPresenter implements MainInteractor {
    /**
     * Request body sent as it stands on every loadItems call; it is set once in the constructor.
     */
    private VisitReschudelRequest reschudelRequest;

    public ReschudelVisitPresenter(VisitReschudelRequest reschudelRequest) {
        this.reschudelRequest = reschudelRequest;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(reschudelRequest);

            APIService service = RetrofitClient.getClient().create(APIService.class);

            // The string "application/json" is the first argument and the stored request the
            // second.
            Call<VisitCreateResponse> call = service.rechudelVisit("application/json", reschudelRequest);

            call.enqueue(new Callback<VisitCreateResponse>() {
                @Override
                public void onResponse(Call<VisitCreateResponse> call, Response<VisitCreateResponse> response) {
                    // Only exactly 200 counts as success, so any other code, including another
                    // 2xx, takes the error path below.
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        Gson gson = new GsonBuilder().create();
                        VisitCreateResponse mError = new VisitCreateResponse();
                        try {
                            // The error body is parsed as the same response type. Prefixing ""
                            // turns a null message into the text "null" rather than passing null
                            // on. An empty body gives the HTTP status text instead.
                            mError = gson.fromJson(response.errorBody().string(), VisitCreateResponse.class);
                            loadListener.onAuthFailer("" + (mError == null ? response.message() : mError.getMsg()));
                        } catch (IOException | JsonParseException e) {
                            // an unreadable error body gives the HTTP status text
                            loadListener.onAuthFailer("" + response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<VisitCreateResponse> call, Throwable t) {
                    Log.e("ContentValues", "Success");
                    // No HTTP response arrived, for example after a connection failure or timeout.
                    // A null throwable message reaches the listener as the text "null".
                    loadListener.onFailure("" + t.getMessage());
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while building the service or the call end up here. The
            // callbacks run later, outside this try, so their exceptions are not caught by it.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }
    }
}

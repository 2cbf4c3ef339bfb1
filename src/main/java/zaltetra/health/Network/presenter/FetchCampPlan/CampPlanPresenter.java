/*
 * Posts the date-and-city request given at construction to the fetchCampPlan endpoint. A 200
 * delivers the parsed MassCampResponse through onSuccess. Any other status and any transport error
 * produce the same "No camp available for this date range" failure text. Callers therefore cannot
 * tell an empty date range from a server or network problem.
 */
package zaltetra.health.Network.presenter.FetchCampPlan;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.GetMasCampBaseDateAndCityRequest;
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CampPlanPresenter implements MainInteractor {

    /**
     * Sent as-is on every call, with no copy made, so edits made before loadItems are included.
     */
    private GetMasCampBaseDateAndCityRequest request;

    public CampPlanPresenter(GetMasCampBaseDateAndCityRequest request) {
        this.request = request;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            Gson json = new Gson();
            String jsonpayload = json.toJson(request);
            RetrofitClient.getClient().create(APIService.class).fetchCampPlan("application/json", request).enqueue(new Callback<MassCampResponse>() {
                @Override
                public void onResponse(Call<MassCampResponse> call, Response<MassCampResponse> response) {
                    // Only exactly 200 counts as success. The body is passed on without checking
                    // for an empty camp list.
                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        // The status code and error body are dropped here. Any non-200 reply, 500
                        // for example, looks the same to the caller as a range with no camps.
                        loadListener.onFailure("No camp available for this date range");
                    }
                }

                @Override
                public void onFailure(Call<MassCampResponse> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // The throwable is not passed on, so connection failures give the same text as
                    // a non-200 reply.
                    loadListener.onFailure("No camp available for this date range");
                }
            });
        } catch (Exception e) {
            // Only setup errors from building or enqueuing reach this branch.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

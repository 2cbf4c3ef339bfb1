/*
 * Books a visit by posting the VisitCreateRequest given at construction to the createVisit
 * endpoint. The status picks the callback: 200 gives onSuccess with the parsed
 * VisitCreateResponse, 208 gives onAuthFailer with a fixed "already booked" text, and anything
 * else gives onFailure with a generic text. Error bodies are never read, so server error details
 * do not reach the caller.
 */
package zaltetra.health.Network.presenter.CreateVisit;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitCreateRequest;
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CreateVisitPresenter implements MainInteractor {

    /**
     * The same request object is sent on each call and is not copied.
     */
    private VisitCreateRequest createVisit;

    public CreateVisitPresenter(VisitCreateRequest createVisit) {
        this.createVisit = createVisit;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            Gson json = new Gson();
            String jsonpayload = json.toJson(createVisit);
            RetrofitClient.getClient().create(APIService.class).createVisit("application/json", createVisit).enqueue(new Callback<VisitCreateResponse>() {
                @Override
                public void onResponse(Call<VisitCreateResponse> call, Response<VisitCreateResponse> response) {

                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else if (response.code() == 208) {
                        loadListener.onAuthFailer("Appointment is already booked for this date");
                    } else {
                        // Every other status, 500 or 404 for example, gets the same generic text.
                        loadListener.onFailure("Some Error occurred.");
                    }
                }

                @Override
                public void onFailure(Call<VisitCreateResponse> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // Transport failures pass the exception message, or "null" if it has none.
                    loadListener.onFailure(throwable.getMessage() + "");
                }
            });
        } catch (Exception e) {
            loadListener.onFailure("Some Error occurred");
            e.printStackTrace();
        }


    }
}

/*
 * Sends a ReschduleTokenRequest to the reschduleVisit endpoint and reports the CancelTokenResponse
 * reply to a LoadListener. loadItems queues the call and returns. A 2xx body reaches onSuccess,
 * while a non-2xx status, a transport error or a setup error each reach onFailure.
 */
package zaltetra.health.Network.presenter.ReschduleToken;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.CancelTokenResponse;
import zaltetra.health.PatientConsole.Fragment.Model.Request.ReschduleTokenRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class ReschudelTokenPresenter implements MainInteractor {

    /**
     * Set by the constructor and sent as the JSON request body each time loadItems runs.
     */
    private ReschduleTokenRequest reschduleTokenRequest;

    public ReschudelTokenPresenter(ReschduleTokenRequest reschduleTokenRequest) {
        this.reschduleTokenRequest = reschduleTokenRequest;

    }

    @Override

    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.reschduleVisit("application/json", reschduleTokenRequest).enqueue(new Callback<CancelTokenResponse>() {
                @Override
                public void onResponse(Call<CancelTokenResponse> call, Response<CancelTokenResponse> response) {
                    // A non-2xx reply has no body and goes to onFailure.
                    if (response.isSuccessful()) {
                        loadListener.onSuccess(response.body());
                    } else {
                        loadListener.onFailure("" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<CancelTokenResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // Network and response-conversion errors arrive here; a null message is passed
                    // on as the text null.
                    loadListener.onFailure("" + t.getMessage());
                }
            });
        } catch (Exception ex) {
            // Only setup errors are caught; the callbacks run later, outside this try.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();
        }
    }
}

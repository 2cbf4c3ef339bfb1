/*
 * Cancels a visit by posting the CanelTokenRequest given at construction, then reports the reply
 * or the error to the LoadListener.
 */
package zaltetra.health.Network.presenter.CancelToken;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.CancelTokenResponse;
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class CancelTokenPresenter implements MainInteractor {

    /**
     * Held by reference, not copied, so changes the caller makes to the object before loadItems
     * runs are sent with it.
     */
    private CanelTokenRequest canelTokenRequest;

    public CancelTokenPresenter(CanelTokenRequest canelTokenRequest)
    {
        this.canelTokenRequest=canelTokenRequest;
    }
    @Override
    public void loadItems(LoadListener<Object> listener) {
        try {
            // Each call builds a fresh proxy and Call, so calling loadItems again resends the same
            // cancel request.
            APIService _destroy = RetrofitClient.getClient().create(APIService.class);
            Call<CancelTokenResponse> call = _destroy.cancelVisit("application/json", canelTokenRequest);
            call.enqueue(new Callback<CancelTokenResponse>() {
                @Override
                public void onResponse(Call<CancelTokenResponse> call, Response<CancelTokenResponse> response) {
                    // body() is null for non-2xx replies, so those go to onFailure.
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body());
                    } else {
                        // message() is the HTTP reason phrase, which can be empty (HTTP/2 replies
                        // carry none); the listener then gets an empty text.
                        listener.onFailure("" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<CancelTokenResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    listener.onFailure("" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Reached only when setup before enqueue throws; failures in the callbacks never come
            // back to this catch.
            listener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

/*
 * Loads the data behind the getAllRelation endpoint and reports it to a LoadListener, taking no
 * input of its own. loadItems builds a Retrofit service, queues the call and returns. The reply
 * then arrives on onResponse or onFailure, while a setup error is reported at once with a fixed
 * message.
 */
package zaltetra.health.Network.presenter.GetAllAdministrartivSex;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex.AdminSexInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * Fetches from getAllRelation with no request parameters and passes the parsed AdminSexInfo body
 * straight to the listener.
 */
public class GetAdminiSexPresenter implements MainInteractor {
    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.getAllRelation().enqueue(new Callback<AdminSexInfo>() {
                @Override
                public void onResponse(Call<AdminSexInfo> call, Response<AdminSexInfo> response) {
                    try {
                        // A non-2xx reply has a null body and goes to onFailure.
                        if (response.isSuccessful()) {
                            loadListener.onSuccess(response.body());
                        } else {
                            loadListener.onFailure("" + response.message());
                        }
                    } catch (Exception ex) {
                        // Exceptions raised while delivering the reply, such as one thrown by the
                        // listener, are reported with their own message; a null message becomes
                        // the text null.
                        loadListener.onFailure(""+ex.getMessage());
                    }
                }
                @Override
                public void onFailure(Call<AdminSexInfo> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // Transport and parsing errors arrive here instead of at onResponse.
                    loadListener.onFailure("" + t.getMessage());
                }
            });

        } catch (Exception ex)
        {
            // Only errors thrown before the call is queued are caught here; the callbacks run
            // later, outside this try.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();
        }
    }
}

/*
 * Fetches the city list from getCityList and passes the parsed FetchedCityInfo to a LoadListener.
 * loadItems queues the call and returns. A 2xx reply reaches onSuccess, while a non-2xx status, a
 * transport error or a setup error each reach onFailure with a message.
 */
package zaltetra.health.Network.presenter.GetCity;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCityInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class GetCityPresenter implements MainInteractor {

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {

            APIService mService = RetrofitClient.getClient().create(APIService.class);
            mService.getCityList().enqueue(new Callback<FetchedCityInfo>() {
                @Override
                public void onResponse(Call<FetchedCityInfo> call, Response<FetchedCityInfo> response) {
                    // The body is null when the reply is not 2xx, so that reply goes to onFailure.
                    if (response.isSuccessful()) {
                        loadListener.onSuccess(response.body());
                    } else {
                        loadListener.onFailure("" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<FetchedCityInfo> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // A null throwable message is passed on as the text null through the string
                    // concatenation.
                    loadListener.onFailure("" + t.getMessage());

                }
            });
        } catch (Exception ex) {
            // Covers only the synchronous setup; exceptions in the callbacks happen later, outside
            // this try.
            loadListener.onFailure("Internal Server Error");
            ex.printStackTrace();
        }
    }
}

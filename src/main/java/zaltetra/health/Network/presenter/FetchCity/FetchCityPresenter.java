/*
 * Requests a city list for the date given at construction from getCityList and delivers it as a
 * MassCampResponse. A 200 goes to onSuccess. Any other status sends the fixed string "1" to
 * onAuthFailer. Transport errors go to onFailure with the exception message, and setup exceptions
 * go there with a text ending in "FCP1".
 */
package zaltetra.health.Network.presenter.FetchCity;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class FetchCityPresenter implements MainInteractor {

    /**
     * Passed unchanged to getCityList on each call.
     */
    private String date;

    public FetchCityPresenter(String date) {
        this.date = date;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            RetrofitClient.getClient().create(APIService.class).getCityList(date).enqueue(new Callback<MassCampResponse>() {
                @Override
                public void onResponse(Call<MassCampResponse> call, Response<MassCampResponse> response) {

                    if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    }else {
                        // The fixed marker "1" is passed instead of readable text, so callers on
                        // this path get no server detail and must recognise the marker.
                        loadListener.onAuthFailer("1");
                    }
                }

                @Override
                public void onFailure(Call<MassCampResponse> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    loadListener.onFailure("" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            // The "FCP1" suffix sets this setup-failure text apart from the "Internal Server
            // Error" text used by the other presenters.
            loadListener.onFailure("Internal Server Error.FCP1");
            e.printStackTrace();
        }


    }
}

/*
 * Builds a fresh department request from the stored hospital id on each call and enqueues it to
 * fetchDepartMent. Unlike the presenters that compare the code with 200, this one accepts any 2xx
 * status through isSuccessful. Non-2xx replies report the HTTP reason phrase, transport errors
 * report the exception message, and both use onFailure. No path here calls onAuthFailer.
 */
package zaltetra.health.Network.presenter.FetchDepartment;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedDepartmentInfo;
import zaltetra.health.PatientConsole.Fragment.Model.Request.FetchedDepartmentInfoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * Loads the departments of one hospital. The id is wrapped in a FetchedDepartmentInfoRequest
 * before sending.
 */
public class GetDepartmentPresenter implements MainInteractor {

    /**
     * Copied into a new request on each call, so one presenter always queries the same hospital.
     */
    private String hospitalId;

    public GetDepartmentPresenter(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            // A new request object is built per call, so concurrent calls do not share a mutable
            // request.
            FetchedDepartmentInfoRequest request = new FetchedDepartmentInfoRequest();
            request.setHospitalId(hospitalId);

            RetrofitClient.getClient().create(APIService.class).fetchDepartMent("application/json", request).enqueue(new Callback<FetchedDepartmentInfo>() {
                @Override
                public void onResponse(Call<FetchedDepartmentInfo> call, Response<FetchedDepartmentInfo> response) {
                    // Retrofit leaves body() null for non-2xx statuses, so those go to onFailure.
                    if (response.isSuccessful()) {
                        // For 204 or 205 replies Retrofit gives a null body, so onSuccess can
                        // receive null on this path.
                        loadListener.onSuccess(response.body());
                    } else {
                        // response.message() is the HTTP reason phrase, such as "Not Found" for a
                        // 404. HTTP/2 has no reason phrase, so there it is empty and the failure
                        // text becomes "".
                        loadListener.onFailure("" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<FetchedDepartmentInfo> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // Reached for connection problems, timeouts and body conversion errors. A null
                    // message becomes "null".
                    loadListener.onFailure("" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            // Only failures while building or enqueuing the request arrive here.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

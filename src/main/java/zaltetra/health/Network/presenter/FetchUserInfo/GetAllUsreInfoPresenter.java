/*
 * Looks up the current user's record by sending the mobile number from MyUtils.getMobileNO as the
 * service number to registration_patients. The constructor takes no arguments, so the number is
 * read again on every loadItems call. Only a 200 reaches onSuccess, with the parsed
 * FetchedUserInfo. Every other outcome goes to onFailure: 503, 500 and 400 each get their own
 * text, and remaining statuses get a generic one.
 */
package zaltetra.health.Network.presenter.FetchUserInfo;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.MyApplication;
import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo;
import zaltetra.health.PatientConsole.Fragment.Model.PatientRequest;
import zaltetra.health.Util.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class GetAllUsreInfoPresenter implements MainInteractor {

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {
        try {
            PatientRequest request = new PatientRequest();
            // Read when the call is made, so a number changed between calls is used by the next
            // request.
            request.setServiceNo(MyUtils.getMobileNO(MyApplication.getContext()));
            RetrofitClient.getClient().create(APIService.class).registration_patients("application/json", request).enqueue(new Callback<FetchedUserInfo>() {
                @Override
                public void onResponse(Call<FetchedUserInfo> call, Response<FetchedUserInfo> response) {
                    // Each status is compared exactly, so the order of the checks does not change
                    // the outcome. 200 is reached only after the three error codes.
                    if (response.code() == 503) {
                        loadListener.onFailure("Server Down");
                    }else if (response.code()==500){
                        loadListener.onFailure("Server error");
                    } else if (response.code() == 400) {
                        // 400 is the one status mapped to a meaning specific to this lookup: the
                        // number was not found among registrations.
                        loadListener.onFailure("You are not registered with this mobile number");
                    } else if (response.code() == 200) {
                        loadListener.onSuccess(response.body());
                    } else {
                        // Statuses not listed above, for example 401, 404 or 201, all end up with
                        // this generic text.
                        loadListener.onFailure("Some error occuerd");
                    }
                }

                @Override
                public void onFailure(Call<FetchedUserInfo> call, Throwable throwable) {
                    Log.e(TAG, "Success");
                    // Transport failures pass the exception message unchanged, or "null" if it has
                    // none.
                    loadListener.onFailure("" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            // This also catches a failure of getMobileNO, because it runs inside the try block
            // before the call is enqueued.
            loadListener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

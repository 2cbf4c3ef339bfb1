/*
 * Fetches appointment types for one hospital and department. The ids given at construction go into
 * a FetchedAppointmentRequest, which is posted asynchronously, and the outcome is passed to the
 * LoadListener.
 */
package zaltetra.health.Network.presenter.AppointmentType;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedAppointmentInfo;
import zaltetra.health.PatientConsole.Fragment.Model.Request.FetchedAppointmentRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class AppointmentTypePresenter implements MainInteractor {

    /**
     * Set only by the constructor and read on every loadItems call, so one instance always queries
     * the same pair.
     */
    private String hospitalId,departmentId;

    public AppointmentTypePresenter(String hospitalId,String departmentId)
    {
        this.hospitalId=hospitalId;
        this.departmentId=departmentId;
    }
    @Override
    public void loadItems(LoadListener<Object> listener) {

        try {
            FetchedAppointmentRequest appointmentRequest = new FetchedAppointmentRequest();
            appointmentRequest.setHospitalId(hospitalId);
            appointmentRequest.setDeptId(departmentId);

            // A new service proxy and Call are made on each loadItems call, so calling it twice
            // sends two requests.
            APIService _destroy = RetrofitClient.getClient().create(APIService.class);
            Call<FetchedAppointmentInfo> call = _destroy.fetchAppointmentTpe("application/json", appointmentRequest);
            call.enqueue(new Callback<FetchedAppointmentInfo>() {
                @Override
                public void onResponse(Call<FetchedAppointmentInfo> call, Response<FetchedAppointmentInfo> response) {
                    // Retrofit calls onResponse for non-2xx replies too; those go to onFailure.
                    if (response.isSuccessful()) {
                        // A 2xx reply without content, such as 204, reaches onSuccess with a null
                        // body.
                        listener.onSuccess(response.body());
                    } else {
                        listener.onFailure("" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<FetchedAppointmentInfo> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // t.getMessage() can be null; the "" + prefix then passes the text "null"
                    // rather than null.
                    listener.onFailure("" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Only synchronous errors while building the client, request or Call land here.
            // Exceptions thrown later inside the callbacks never do, since this try has ended once
            // enqueue returns.
            listener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

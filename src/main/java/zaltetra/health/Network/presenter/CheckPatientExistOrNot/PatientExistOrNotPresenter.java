/*
 * Asks the server whether the patient described by a FetchedUserSubInfo already exists, and
 * reports to a LoadListener in three ways. Status 200 gives onSuccess with the parsed body, other
 * statuses give onAuthFailer with the server's message, and transport errors or setup exceptions
 * give onFailure.
 */
package zaltetra.health.Network.presenter.CheckPatientExistOrNot;

import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import zaltetra.health.Network.APIService;
import zaltetra.health.Network.Interactor.LoadListener;
import zaltetra.health.Network.RetrofitClient;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo;
import zaltetra.health.PatientConsole.Fragment.Model.PatientExistResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class PatientExistOrNotPresenter implements MainInteractor {

    /**
     * Supplied once by the constructor and posted unchanged on every loadItems call.
     */
    private FetchedUserSubInfo fetchedUserSubInfo1;

    public PatientExistOrNotPresenter(FetchedUserSubInfo FetchedUserSubInfo)
    {
        fetchedUserSubInfo1=FetchedUserSubInfo;
    }
    @Override
    public void loadItems(LoadListener<Object> listener) {
        try {
            APIService _destroy = RetrofitClient.getClient().create(APIService.class);
            Call<PatientExistResponse> call = _destroy.checkPatientExistOrNot("application/json", fetchedUserSubInfo1);
            call.enqueue(new Callback<PatientExistResponse>() {
                @Override
                public void onResponse(Call<PatientExistResponse> call, Response<PatientExistResponse> response) {
                    // Only an exact 200 counts as success, unlike isSuccessful() in the other
                    // presenters; a 201, for example, takes the else branch.
                    if (response.code() == 200) {
                        listener.onSuccess(response.body());
                    } else {
                        Gson gson = new GsonBuilder().create();
                        // This default object is replaced by whatever fromJson returns, including
                        // null.
                        PatientExistResponse pojo = new PatientExistResponse();
                        try {
                            // The error body is read as a string, which consumes it, then parsed
                            // with the same PatientExistResponse type as a success reply. A 409
                            // reply whose JSON parses yields that object's getMessage() text.
                            pojo = gson.fromJson(response.errorBody().string(), PatientExistResponse.class);
                            // Error replies use onAuthFailer, not onFailure, so the listener can
                            // tell a server-side refusal from a transport error. An empty body
                            // gives the HTTP status text instead.
                            listener.onAuthFailer("" + (pojo == null ? response.message() : pojo.getMessage()));
                        } catch (IOException | JsonParseException e) {
                            // an unreadable error body gives the HTTP status text
                            listener.onAuthFailer("" + response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PatientExistResponse> call, Throwable t) {
                    Log.e(TAG, "Success");
                    // A null t.getMessage() reaches the listener as the text "null" because of the
                    // "" + prefix.
                    listener.onFailure("" + t.getMessage());
                }
            });



        } catch (Exception e) {
            listener.onFailure("Internal Server Error");
            e.printStackTrace();
        }


    }
}

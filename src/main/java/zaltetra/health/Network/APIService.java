/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface: each method maps to one GET
 * or POST, with path segments, query values, a body or a Content-Type header taken from its
 * parameters. The presenters get an implementation with
 * RetrofitClient.getClient().create(APIService.class), call one method to get a Call, and enqueue
 * it. No request goes out until that Call is executed or enqueued. Relative paths resolve against
 * the base URL of the Retrofit instance that builds the proxy, so endpoints with very different
 * path shapes, such as the OTP, SMS and distance ones, share one interface.
 */
package zaltetra.health.Network;

import java.util.Map;

import zaltetra.health.ForgetPassword.ForgetResponse;
import zaltetra.health.Login.LoginOfficalMainResponse;
import zaltetra.health.Login.LoginRequest;
import zaltetra.health.Login.LoginResponse;
import zaltetra.health.PatientConsole.Fragment.Model.CancelTokenResponse;
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse;
import zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex.AdminSexInfo;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedAppointmentInfo;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCityInfo;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedDepartmentInfo;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo;
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo;
import zaltetra.health.PatientConsole.Fragment.Model.GetMasCampBaseDateAndCityRequest;
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse;
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse;
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse;
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse;
import zaltetra.health.PatientConsole.Fragment.Model.PatientExistResponse;
import zaltetra.health.PatientConsole.Fragment.Model.PatientRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.FetchedAppointmentRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.FetchedDepartmentInfoRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.ReschduleTokenRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitCreateRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest;
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentResponse;
import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabResponse;
import zaltetra.health.PatientConsole.Fragment.Model.TransactionMsgResponse;
import zaltetra.health.PatientConsole.Fragment.Model.VerifyOtpOnlyResponse;
import zaltetra.health.PatientConsole.Fragment.Model.VerifyOtpResponse;
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse;
import zaltetra.health.Util.DistanceMatrixResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Two names are overloaded: forgetPassword (a POST with a LoginRequest body, or a GET keyed by
 * mobile number) and getCityList (no argument, or a date). Java picks the endpoint from the
 * arguments passed, so changing a parameter list can silently switch the request a caller sends.
 * sendTransactionMsg uses encoded = true, so its map values go into the query string unencoded and
 * must already be URL-encoded, and a null key or value makes Retrofit throw. Each returned Call
 * runs once; clone() repeats it.
 */
public interface APIService  {

    /**
     * Sends a GET whose first path segment is the mobile number, URL-encoded by Retrofit. The
     * fixed tail after it is what distinguishes this send from sendRegisterOtp and the GET
     * forgetPassword, which use the same shape with other tails.
     */
    @GET("{mobileNo}/AUTOGEN/MMULOGIN-NEW")
    @Headers("Accept: application/json")
    Call<OtpResponse> sendLogintOtp(@Path("mobileNo") String mobNo);


    /**
     * Both key and otp go into the URL path, in that order, and are URL-encoded; unlike verfyOtp,
     * nothing is sent in a body.
     */
    @GET("VERIFY/{key}/{otp}")
    @Headers("Accept: application/json")
    Call<OtpVerifyResponse> verifyOtp(@Path("key") String key, @Path("otp") String otp);

    //registration
    @Headers("Accept: application/json")
    @POST("admin/getPatientList")
    Call<FetchedUserInfo> registration_patients(@Header("Content-Type") String contentType,
                                                @Body PatientRequest request);

    /**
     * The date string goes into the path as given; nothing here checks its format.
     */
    @Headers("Accept: application/json")
    @GET("admin/checking_token/{date}")
    Call<DefaultResponse> checking_token(@Path("date") String date);






    /**
     * Like each POST here with a Content-Type parameter, the value passed (callers use
     * "application/json") overrides the media type the body converter would report, and the
     * request object is turned into the body by the converter configured on the Retrofit instance.
     */
    @Headers({"Accept: application/json"})
    @POST("appointment/locationWiseAppointmentType")
    Call<FetchedAppointmentInfo> fetchAppointmentTpe(@Header("Content-Type") String content_type, @Body FetchedAppointmentRequest appointmentRequest);


    /**
     * Same POST pattern as fetchAppointmentTpe, with the FetchedDepartmentInfoRequest fields
     * forming the body.
     */
    @Headers({"Accept: application/json"})
    @POST("appointment/recordsforAppointmentSetUp")
    Call<FetchedDepartmentInfo> fetchDepartMent(@Header("Content-Type") String content_type, @Body FetchedDepartmentInfoRequest departmentInfoRequest);

    //token genration
    @Headers({"Accept: application/json"})
    @POST("admin/createVisits")
    Call<VisitCreateResponse> createVisit(@Header("Content-Type") String content_type, @Body VisitCreateRequest visitCreateRequest);


    //Get OPD APPOINTMENT DETAILS
    @Headers("Accept: application/json")
    @POST("admin/fetchCompleteOpdData")
    Call<ApointmentResponse> fetchCompleteOpdData(@Header("Content-Type") String content_type, @Body GetAppointmentRequest getAppointmentRequest);

    //Get IPD APPOINTMENT DETAILS
    @Headers("Accept: application/json")
    @POST("admin/getDataFromPatientIdAndDates")
    Call<ApointmentResponse> getDataFromPatientIdAndDates(@Header("Content-Type") String content_type, @Body GetAppointmentRequest getAppointmentRequest);




    //cancel yoru token
    @Headers({"Accept: application/json"})
    @POST("admin/cancelVisit")
    Call<CancelTokenResponse> cancelVisit(@Header("Content-Type") String content_type, @Body CanelTokenRequest canelTokenRequest);

    //login
    @Headers({"Accept: application/json"})
    @POST("admin/login")
    Call<LoginResponse> doLoginWeb(@Header("Content-Type") String contentType,
                                   @Body LoginRequest request);

    //login_otp
    @Headers({"Accept: application/json"})
    @POST("admin/loginViaOtp")
    Call<VerifyOtpResponse> loginViaOtp(@Header("Content-Type") String contentType,
                                        @Body LoginRequest request);


    //login_only
    @Headers({"Accept: application/json"})
    @POST("admin/loginOffical")
    Call<LoginOfficalMainResponse> loginOffical(@Header("Content-Type") String contentType,
                                                @Body LoginRequest request);


    //reschdule
    @Headers({"Accept: application/json"})
    @POST("admin/reschduleVisit")
    Call<CancelTokenResponse> reschduleVisit(@Header("Content-Type") String content_type, @Body ReschduleTokenRequest reschduleTokenRequest);


    //forget password
    @Headers({"Accept: application/json"})
    @POST("admin/forgetPassword")
    Call<ForgetResponse> forgetPassword(@Header("Content-Type") String contentType,
                                        @Body LoginRequest request);


    //Checking Patient has been Exist Or Not
    @Headers({"Accept: application/json"})
    @POST("admin/checkPatientExistOrNot")
    Call<PatientExistResponse> checkPatientExistOrNot(@Header("Content-Type") String content_type, @Body FetchedUserSubInfo fetchedUserSubInfo);


    //Patient Creation Api
    @Headers({"Accept: application/json"})
    @POST("admin/createPatient")
    Call<PatientCreateResponse> createPatient(@Header("Content-Type") String content_type, @Body PatientCreateRequest request);


    /**
     * Parameterless GET whose reply is read into AdminSexInfo.
     */
    @Headers("Accept: application/json")
    @GET("admin/getAllRelation")
    Call<AdminSexInfo> getAllRelation();

    /**
     * Same path shape as sendLogintOtp; only the final segment differs, so that segment alone
     * tells the server which send this is.
     */
    @Headers("Accept: application/json")
    @GET("{mobileNo}/AUTOGEN/Panjikaran-New")
    Call<OtpResponse> sendRegisterOtp(@Path("mobileNo") String mobNo);


    //FORGET PASS WORD
    @Headers("Accept: application/json")
    @GET("{mobileNo}/AUTOGEN/Upayog-New")
    Call<OtpResponse> forgetPassword(@Path("mobileNo") String mobNo);


    //GET CITY LIST
    @Headers("Accept: application/json")
    @GET("getAllCity")
    Call<FetchedCityInfo> getCityList();

    //GET CITY LIST

    @Headers("Accept: application/json")
    @GET("getAllCityByDate/{date}")
    Call<MassCampResponse> getCityList(@Path("date") String date);

    //FETCHED MASS CAMP DETAILS

    @Headers("Accept: application/json")
    @POST("admin/getMasCampPlan")
    Call<MassCampResponse> fetchCampPlan(@Header("Content-Type") String content_type, @Body GetMasCampBaseDateAndCityRequest getMasCampBaseDateAndCityRequest);


    //Get SMS Api
    @GET("R1")
    Call<TransactionMsgResponse> sendTransactionMsg(@QueryMap(encoded = true) Map<String, String> params);



    //Fetclted Lab Result


    @Headers("Accept: application/json")
    @POST("getLabResult")
    Call<LabResponse> fetchLabData(@Header("Content-Type") String content_type, @Body GetAppointmentRequest getAppointmentRequest);



    /**
     * Has no Accept header and no body: origins, destinations and key become URL-encoded query
     * parameters on the path of the Google Maps Distance Matrix web service. It only reaches that
     * service when the Retrofit base URL points at its host.
     */
    @GET("maps/api/distancematrix/json")
    Call<DistanceMatrixResponse> getDistance(
            @Query("origins") String origins,
            @Query("destinations") String destinations,
            @Query("key") String key);


    /**
     * Distinct from reschduleVisit: it uses a different path, a VisitReschudelRequest body, and a
     * VisitCreateResponse reply instead of CancelTokenResponse.
     */
    @Headers("Accept: application/json")
    @POST("admin/rechudelVisit")
    Call<VisitCreateResponse> rechudelVisit(@Header("Content-Type") String content_type, @Body VisitReschudelRequest visitReschudelRequest);





    /**
     * Posts a LoginRequest body and reads a VerifyOtpOnlyResponse, whereas verifyOtp sends its
     * values in the URL. LoginRequest is also the body of the login, OTP login, official login and
     * POST forgetPassword calls.
     */
    @Headers({"Accept: application/json"})
    @POST("admin/verfyOtp")
    Call<VerifyOtpOnlyResponse> verfyOtp(@Header("Content-Type") String contentType,
                                        @Body LoginRequest request);



}

package zaltetra.health.Network;

import android.os.Handler;
import android.os.Looper;

import zaltetra.health.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the backend, the login calls and the OTP gateway, and the officers' web
 * portal address. Every address comes from BuildConfig.SERVER_URL. Replies are handed to the
 * main thread, as Retrofit does on a device.
 */
public class RetrofitClient {

    public static final String WEB_URL = BuildConfig.SERVER_URL + "MMUWeb/";

    private static Retrofit client;
    private static Retrofit clientOtp;

    private static Retrofit build(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = build(BuildConfig.SERVER_URL);
        }
        return client;
    }

    public static Retrofit getLoginClient() {
        return getClient();
    }

    public static synchronized Retrofit getClientOtp() {
        if (clientOtp == null) {
            clientOtp = build(BuildConfig.SERVER_URL + "otp/");
        }
        return clientOtp;
    }
}

/*
 * Sends an SMS through an HTTP GET whose query carries the mobile number, patient name, token time
 * and location, each trimmed and URL-encoded. loadItems writes the finished URL into the Url field
 * and stores the listener, then starts an AsyncTask. The task's background method reads that Url
 * field and ignores its own parameter, so both fields must be set before execute. The request is
 * enqueued on OkHttp, so the task ends at once and the outcome reaches the listener later.
 */
package zaltetra.health.Network.presenter.TransactionMsg;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Brivitia.Interactor.MainInteractor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zaltetra.health.BuildConfig;
import zaltetra.health.Network.Interactor.LoadListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TransactionOtpPresenter implements MainInteractor {
    String Url = "";
    private String mobileNo1;
    private String patientName1;
    private String tokenTime1;
    private String location1;

    public TransactionOtpPresenter(String patientName1, String mobileNo1, String tokenTime1, String location1) {
        this.mobileNo1 = mobileNo1;
        this.patientName1 = patientName1;
        this.tokenTime1 = tokenTime1;
        this.location1 = location1;
    }


    LoadListener<Object> loadListener;

    @Override
    public void loadItems(final LoadListener<Object> loadListener) {

        // A null argument throws NullPointerException from trim before any request is made.
        // Example: a token time of " 10:30 AM " is trimmed and then encoded to 10%3A30+AM.
        Url = BuildConfig.SERVER_URL + "API/R1/?module=TRANS_SMS&apikey=YOUR_2FACTOR_API_KEY&to=" + encodeQueryValue(mobileNo1.trim()) + "&from=CGMMSY&templatename=Sadar-New&var1=" + encodeQueryValue(patientName1.trim()) + "&var2=" + encodeQueryValue(tokenTime1.trim()) + "&var3=" + encodeQueryValue(location1.trim());

        this.loadListener = loadListener;
        new OkHttpHandler().execute(Url);
    }

    /**
     * URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26", which keeps a
     * value from splitting the query. UTF-8 is a charset every Java platform must support, so the
     * catch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    class OkHttpHandler extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(Url).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // peekBody copies up to the given number of bytes without consuming the body,
                    // so the body handed to onSuccess can still be read.
                    Log.w("LOG_TAG", response.peekBody(Long.MAX_VALUE).string());
                    // Every status code, including 4xx and 5xx, reaches onSuccess here, on
                    // OkHttp's callback thread.
                    loadListener.onSuccess(response.body());
                }

                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    Log.e("LOG_TAG", e.toString());
                    // Posting to the main looper runs the failure callback on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> loadListener.onFailure("" + e.getMessage()));
                }
            });
            // The call is only enqueued at this point, so the task returns an empty string while
            // the response is still pending.
            return "";
        }
    }

}

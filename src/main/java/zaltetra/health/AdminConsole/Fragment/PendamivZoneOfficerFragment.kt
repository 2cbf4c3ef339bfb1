/*
 * Hosts a WebView that shows the web zone master page to an officer. setWebViewLogin shows a
 * non-cancelable progress dialog and hides the WebView. It then loads the page with JavaScript and
 * DOM storage on, and reveals it after a fixed 2 seconds. The client keeps all navigation inside
 * the WebView. When a load finishes on the mmuLogin URL, it calls OfficerMainActivity.autoLogin
 * and reloads the zone page 9 seconds later. onResume sends the user back to login with the
 * session reset whenever no connection is detected.
 */
package zaltetra.health.AdminConsole.Fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class PendamivZoneOfficerFragment  : Fragment() {
    private var mWebView: WebView? = null
    /**
     * Each setWebViewLogin call creates a new dialog, and this field keeps only the latest.
     */
    private var loginProgressBar: CustomProgressDialogue? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_pendamic_zone, container, false)
        mWebView = view.findViewById(R.id.webview)
        setWebViewLogin()
        // Set after the first setWebViewLogin. The delayed setWebViewLogin call below keeps this
        // client, so this hook goes on running.
        mWebView!!.webViewClient = (object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Loading the URL here and returning true keeps every link inside this WebView.
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {}

            override fun onPageFinished(view: WebView, url: String) {
                // Once the login page is reached, log in again and reload the zone page
                if (url == RetrofitClient.WEB_URL + "dashboard/mmuLogin") {
                    OfficerMainActivity.autoLogin()
                    Handler().postDelayed({
                        // Skips the reload if the fragment was detached during the 9-second wait.
                        if (activity != null) setWebViewLogin()
                    }, 9000)
                }
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only on first display.
        if (!PrefUtils.isInternetAvailable(MyApplication.context)) {
            MyUtils.customAlertToast(activity,"No internet connection.")
            MyUtils.setLoginSession(activity, "0")
            startActivity((Intent(activity, LogiActivty::class.java)))
            activity?.finish()
        }
    }

    fun setWebViewLogin() {
        loginProgressBar = CustomProgressDialogue(activity)
        loginProgressBar?.setCancelable(false)
        loginProgressBar?.setCanceledOnTouchOutside(false)
        loginProgressBar?.show()
        mWebView!!.visibility = View.GONE
        mWebView!!.loadUrl(RetrofitClient.WEB_URL + "master/zoneMaster")
        mWebView!!.setWebChromeClient(WebChromeClient())
        mWebView!!.getSettings().setJavaScriptEnabled(true)
        mWebView!!.getSettings().setDomStorageEnabled(true);
        mWebView!!.getSettings().setSaveFormData(true)
        mWebView!!.getSettings().setAllowFileAccess(true)
        mWebView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        Handler().postDelayed({
            loginProgressBar?.dismiss()
            // Runs after a fixed 2000 ms whether or not the page has finished loading.
            mWebView!!.visibility = View.VISIBLE
        }, 2000)
    }
}

/*
 * Shows the web dashboard in a WebView behind a timed, non-cancelable progress dialog, and sends
 * the user back to the login screen when onResume finds no connection. setWebViewLogin() loads the
 * dashboard page. The client set in onCreateView watches for the mmuLogin page, runs
 * OfficerMainActivity.autoLogin(), and calls setWebViewLogin() again nine seconds later. A
 * first-time flag kept through MyUtils chooses between a delayed load and an immediate one.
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

class DashBoardOfficerFragment : Fragment() {
    /**
     * Set once in onCreateView and read with !! everywhere else, so setWebViewLogin() and the
     * lifecycle callbacks must not run before the view exists.
     */
    private var mWebView: WebView? = null
    private var loginProgressBar: CustomProgressDialogue? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_dashboard_dashboard, container, false)
        mWebView = view.findViewById<WebView>(R.id.webview)
        setWebViewLogin()
        // Installed after setWebViewLogin(), which keeps whatever client the view has, so this
        // one goes on handling pages after later setWebViewLogin() calls.
        mWebView!!.webViewClient = object : WebViewClient() {
            // Loading the URL into the same view and returning true keeps link navigation inside
            // this WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Only an exact string match with the mmuLogin address starts the re-login, so a
                // query string or trailing slash would not match.
                if (url == RetrofitClient.WEB_URL + "dashboard/mmuLogin") {
                    OfficerMainActivity.autoLogin()
                    // The dashboard reloads 9000 ms after autoLogin(). The activity check skips
                    // the reload if the fragment is detached by then.
                    Handler().postDelayed({ if (activity != null) setWebViewLogin() }, 9000)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        mWebView!!.onResume()
        // onCreateView has already run setWebViewLogin() with the old flag, so later calls read
        // "0" and take the immediate branch unless the flag is set back to "1".
        MyUtils.setFirtTimeWebView(activity, "0")
        if (!PrefUtils.isInternetAvailable(MyApplication.getContext())) {
            MyUtils.customAlertToast(activity, "No internet connection.");
            MyUtils.setLoginSession(activity, "0")
            startActivity(Intent(activity, LogiActivty::class.java))
            if (activity != null) requireActivity().finish()
        }
    }

    override fun onPause() {
        mWebView!!.onPause()
        super.onPause()
    }

    fun setWebViewLogin() {
        loginProgressBar = CustomProgressDialogue(activity)
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        loginProgressBar!!.show()
        mWebView!!.setVisibility(View.GONE)
        // Flag "1" hides the dialog and shows the view at 4000 ms but applies the settings and
        // starts the load at 9000 ms. The view is therefore visible about five seconds before the
        // dashboard begins loading.
        if (MyUtils.getFirtTimeWebView(activity) == "1") {
            Handler().postDelayed({
                mWebView!!.loadUrl(RetrofitClient.WEB_URL + "dashboard/dashboard")
                mWebView!!.webChromeClient = WebChromeClient()
                mWebView!!.getSettings().setJavaScriptEnabled(true)
                mWebView!!.getSettings().setDomStorageEnabled(true)
                mWebView!!.getSettings().setSaveFormData(true)
                mWebView!!.getSettings().setAllowFileAccess(true)
                mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
            }, 9000)
            Handler().postDelayed({
                loginProgressBar!!.dismiss()
                mWebView!!.setVisibility(View.VISIBLE)
            }, 4000)
        } else {
            mWebView!!.loadUrl(RetrofitClient.WEB_URL + "dashboard/dashboard")
            mWebView!!.webChromeClient = WebChromeClient()
            mWebView!!.getSettings().setJavaScriptEnabled(true)
            mWebView!!.getSettings().setDomStorageEnabled(true)
            mWebView!!.getSettings().setSaveFormData(true)
            mWebView!!.getSettings().setAllowFileAccess(true)
            mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
            Handler().postDelayed({
                loginProgressBar!!.dismiss()
                mWebView!!.setVisibility(View.VISIBLE)
            }, 4000)
        }
    }
}

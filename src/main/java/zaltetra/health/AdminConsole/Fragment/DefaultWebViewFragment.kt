/*
 * Shows a web page inside a WebView, taking the address from the "url" argument and the action-bar
 * title from "frgName". setWebViewLogin sets up and loads the page, then onCreateView installs the
 * client that keeps links inside the view. Downloads are sent to PdfViewerActivity. Each time the
 * fragment resumes without a connection, it clears the login session and goes back to the login
 * screen.
 */
package zaltetra.health.AdminConsole.Fragment

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import java.util.Calendar

import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class DefaultWebViewFragment : Fragment() {

    private var loginProgressBar: ProgressDialog? = null
    private var mWebView: WebView? = null
    private var url: String? = null

    /**
     * Read from the arguments. Used as the action-bar title and passed on as the "name" extra of
     * the PDF viewer.
     */
    private var frgName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view : View = inflater.inflate(R.layout.fragment_defaul_webview, container, false)

        mWebView = view.findViewById<WebView>(R.id.webview)
        // Must run before the client assignment below, because setWebViewLogin installs a plain
        // WebViewClient that this custom one replaces.
        setWebViewLogin()
        mWebView!!.webViewClient = object : WebViewClient() {

            // Returning true after loading the link manually keeps navigation in this WebView
            // rather than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView, url: String) {
                loginProgressBar?.dismiss()
            }
        }

        // Downloads are opened in the PDF viewer
        mWebView!!.setDownloadListener { urlStr, userAgent, contentDisposition, mimetype, contentLength ->
            val currentDateTime = Calendar.getInstance()
            println("Current dateTime => " + currentDateTime.timeInMillis)

            // The download time in epoch milliseconds serves as the visit ID and is sent as a
            // decimal string.
            var visitID: Long = currentDateTime.timeInMillis
            var intent: Intent = Intent(activity, PdfViewerActivity::class.java)
            intent.putExtra("url", urlStr)
            intent.putExtra("visitID", "" + visitID)
            intent.putExtra("name", frgName)
            startActivity(intent)

        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so losing the connection while the fragment is in the
        // background also ends the session.
        if (!PrefUtils.isInternetAvailable(MyApplication.context)) {
            MyUtils.customAlertToast(activity, "No internet connection.")
            MyUtils.setLoginSession(activity, "0")
            startActivity(Intent(activity, LogiActivty::class.java))
            activity?.finish()
        }
    }



    fun setWebViewLogin() {

        val dialogue = CustomProgressDialogue(activity)
        dialogue.setCancelable(false)
        dialogue.setCanceledOnTouchOutside(false)

        // Without a "url" argument, url stays null and the loadUrl call below throws. The title
        // line that follows casts the host to OfficerMainActivity, so any other host fails there.
        arguments?.let {
            url = it.getString("url")
            frgName = it.getString("frgName")

        }

        (activity as OfficerMainActivity).supportActionBar?.title = frgName

        mWebView!!.webChromeClient = WebChromeClient()
        mWebView!!.webViewClient = WebViewClient()
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.getSettings().setDomStorageEnabled(true)
        mWebView!!.getSettings().setSaveFormData(true)
        mWebView!!.getSettings().setAllowFileAccess(true)
        mWebView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)

        mWebView!!.loadUrl(url!!)

        val webSettings: WebSettings = mWebView!!.getSettings()
        // With multiple windows off, window-open requests from the page load in this same WebView.
        webSettings.setSupportMultipleWindows(false)
    }

}

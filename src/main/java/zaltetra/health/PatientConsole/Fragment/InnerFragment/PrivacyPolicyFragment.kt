/*
 * Shows the privacy policy as a bundled HTML page in a WebView, with JavaScript and DOM storage
 * turned on for that page.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.google.gson.Gson

import zaltetra.health.R

class PrivacyPolicyFragment : Fragment() {
    private var mWebView: WebView? = null
    private var loginProgressBar: ProgressDialog? = null
    var gson : Gson = Gson()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        mWebView = view.findViewById(R.id.webview)
        loginProgressBar = ProgressDialog(activity)
        loginProgressBar!!.setMessage("Please wait...")
        loginProgressBar!!.setCancelable(false);
        loginProgressBar!!.setCanceledOnTouchOutside(false)

        mWebView!!.setWebChromeClient(WebChromeClient())
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        mWebView!!.setWebViewClient(WebViewClient())
        mWebView!!.getSettings().setJavaScriptEnabled(true)
        mWebView!!.getSettings().setDomStorageEnabled(true)
        mWebView!!.getSettings().setSaveFormData(true)
        mWebView!!.loadUrl("file:///android_asset/privacypolicy.html")
        return view
    }
}

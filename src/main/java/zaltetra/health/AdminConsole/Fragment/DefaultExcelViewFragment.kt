/*
 * Shows a page in a WebView behind a progress dialog and saves files that the page offers for
 * download; the page's address, file type and title come from the fragment arguments.
 * setWebViewLogin() reads the arguments, sets the action bar title and loads the URL. The client
 * watches for the mmuLogin page, runs OfficerMainActivity.autoLogin() and repeats
 * setWebViewLogin() after nine seconds. A download first checks the PrefUtils permission list,
 * then stores the address in fileurl for getPDF(), which picks the folder and file name passed to
 * FileDownloadManager.
 */
package zaltetra.health.AdminConsole.Fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import java.io.File
import java.io.IOException
import java.util.Calendar

import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.DownloadServices.async_download.manager.FileDownloadManager
import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class DefaultExcelViewFragment : Fragment() {
    private var mWebView: WebView? = null
    private var loginProgressBar: CustomProgressDialogue? = null
    private var url: String? = null
    private var filetype: String? = null
    private var frgName: String? = null
    /**
     * Written by the download listener just before getPDF() runs. It is the only source address
     * getPDF() uses.
     */
    private var fileurl = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_defaul_webview, container, false)
        mWebView = view.findViewById<WebView>(R.id.webview)
        setWebViewLogin()
        // Set after the first setWebViewLogin(). Later calls, made after the mmuLogin reload, keep
        // this client.
        mWebView!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any navigation the page triggers hides the dialog at once, without waiting for
                // the timed dismiss() in setWebViewLogin().
                loginProgressBar!!.hide()
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (url == RetrofitClient.WEB_URL + "dashboard/mmuLogin") {
                    OfficerMainActivity.autoLogin()
                    Handler().postDelayed({ if (activity != null) setWebViewLogin() }, 9000)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            }
        }

        mWebView!!.setDownloadListener { url_, userAgent, contentDisposition, mimetype, contentLength ->
            if (!PrefUtils.checkPerms(activity, *PrefUtils.onStartPermsList)) {
                // Here the listener only requests the permissions with code 123 and starts no
                // download. Nothing in this listener retries the download once the permissions are
                // granted.
                PrefUtils.requestPerms(activity, 123, *PrefUtils.onStartPermsList)
            } else {
                fileurl = url_
                getPDF()
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        if (!PrefUtils.isInternetAvailable(MyApplication.getContext())) {
            MyUtils.customAlertToast(activity, "No internet connection.");
            MyUtils.setLoginSession(activity, "0")
            startActivity(Intent(activity, LogiActivty::class.java))
            if (activity != null) requireActivity().finish()
        }
    }

    fun getPDF() {
        try {
            MyUtils.customToast(MyApplication.getContext().getApplicationContext(), "Downloading is in progress. Please wait...")
            val sdCardDir: File
            // Below API 30 the file goes to the external storage root. From API 30 on, it goes to
            // the public Documents folder.
            sdCardDir = if (Build.VERSION_CODES.R > android.os.Build.VERSION.SDK_INT) {
                File(Environment.getExternalStorageDirectory().getPath() + "//")
            } else File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "//")
            if (!sdCardDir.exists()) {
                sdCardDir.mkdir()
                // mkdir() creates only the last folder. mkdirs() also creates any missing parent
                // folders.
                sdCardDir.mkdirs()
            }
            val c = Calendar.getInstance()
            val fileName: String
            // Only filetype "1" gives .xlsx; any other value, null included, gives .pdf. For
            // example, frgName "Report" at 12345 ms gives "Report12345.xlsx". A missing frgName
            // makes the name start with "null".
            if (filetype == "1") {
                fileName = frgName + c.timeInMillis + ".xlsx"
            } else fileName = frgName + c.timeInMillis + ".pdf"
            FileDownloadManager.initDownload(requireActivity(), fileurl, sdCardDir.absolutePath, fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun setWebViewLogin() {
        loginProgressBar = CustomProgressDialogue(activity)
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        loginProgressBar!!.show()
        // The arguments are read on every call, so a reload after mmuLogin reuses the same url,
        // filetype and title.
        val bundle = this.arguments
        if (bundle != null) {
            url = bundle.getString("url")
            filetype = bundle.getString("filetype")
            frgName = bundle.getString("frgName")
        }
        (activity as OfficerMainActivity).getSupportActionBar()?.setTitle(frgName)
        mWebView!!.setVisibility(View.GONE)
        mWebView!!.webChromeClient = WebChromeClient()
        mWebView!!.getSettings().setJavaScriptEnabled(true)
        mWebView!!.getSettings().setDomStorageEnabled(true)
        mWebView!!.getSettings().setSaveFormData(true)
        mWebView!!.getSettings().setAllowFileAccess(true)
        mWebView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        // If the "url" argument is missing, this line throws.
        mWebView!!.loadUrl(url!!)
        val webSettings = mWebView!!.getSettings()
        webSettings.setSupportMultipleWindows(false)
        // The view is shown after a fixed 2000 ms, whether or not the page has finished loading.
        Handler().postDelayed({
            loginProgressBar!!.dismiss()
            mWebView!!.setVisibility(View.VISIBLE)
        }, 2000)
    }

    fun showLoder() {
    }
}

/*
 * Hosts the officer screens, where a bottom navigation bar switches between five destinations of
 * the navigation graph and the action bar's up button walks back through it. Each onCreate also
 * starts a WebView login to the web portal. Once a portal page finishes loading, the stored mobile
 * number and password are filled into the sign-in form. The WebView lives in the companion object,
 * so a new call replaces the one before it. On resume, a lost connection ends the session and
 * sends the user back to the login screen.
 */
package zaltetra.health.AdminConsole

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class OfficerMainActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    lateinit var bottomNavigationView: BottomNavigationView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_officer)
        navController=findNavController(R.id.main_fragment_officer)
        setupActionBarWithNavController(navController)

        autoLogin()

        bottomNavigationView=findViewById(R.id.bottom_navigation)
        // Each menu item id doubles as a destination id, so a tap navigates to the destination
        // with the same id. The listener returns true for every item, including ids not listed, so
        // the tapped item is always shown as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.officer_dashbpard -> {
                    navController.navigate(R.id.officer_dashbpard)

                }
                R.id.pendamic_zone -> {
                    navController.navigate(R.id.pendamic_zone)

                }
                R.id.medical_supplier -> {
                    navController.navigate(R.id.medical_supplier)

                }
                R.id.analytical_report -> {
                    navController.navigate(R.id.analytical_report)

                }
                R.id.offical_setting -> {
                    navController.navigate(R.id.offical_setting)

                }

            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just at start. With no connection, the
        // session flag becomes "0", which SplashScreen's routing treats like any value other than
        // "2". The activity then finishes after starting the login screen.
        if (!PrefUtils.isInternetAvailable(this)) {
            MyUtils.customAlertToast(this, "No internet connection.")
            MyUtils.setLoginSession(this,"0")
            startActivity(Intent(this, LogiActivty::class.java))
            finish()

        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The navigation graph pops its own back stack first; the default up handling runs only
        // when it has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    companion object{
        /**
         * Shared by every instance of the activity; only autoLogin assigns it.
         */
        lateinit var  mWebView: WebView

        // Escapes a value for use inside a single-quoted string of a javascript: URL
        private fun jsEscape(value: String?): String? = value
            ?.replace("\\", "\\\\")
            ?.replace("'", "\\'")
            ?.replace("\n", "\\n")
            ?.replace("\r", "\\r")
            ?.replace("%", "\\x25")

        // Whether the given URL has the same scheme, host and port as the web portal
        private fun isPortalUrl(url: String?): Boolean {
            // A null URL never matches, so nothing is injected for it.
            if (url == null) return false
            val base = Uri.parse(RetrofitClient.WEB_URL)
            val target = Uri.parse(url)
            // Uri.getPort returns -1 when a URL names no port, so an explicit default port counts
            // as different: a base without a port does not match the same host written with :443.
            return base.scheme?.equals(target.scheme, ignoreCase = true) == true &&
                    base.host?.equals(target.host, ignoreCase = true) == true &&
                    base.port == target.port
        }

        /**
         * Needs MyApplication's context to be set, since each getContext() result is forced
         * non-null and throws otherwise. The credentials are read once per call, so changes to the
         * stored values reach the form only on the next call.
         */
        fun autoLogin() {

            // Built on the application context and held in the companion, so it outlives the
            // activity. The one it replaces is destroyed.
            if (this::mWebView.isInitialized) mWebView.destroy()
            mWebView = WebView(MyApplication.Companion.getContext()!!.applicationContext)
            val cookieSyncManager = CookieSyncManager.createInstance(MyApplication.Companion.getContext()!!.applicationContext)
            // Cookies are accepted so that the session the portal sets at sign-in stays in the
            // WebView's cookie store for later pages.
            cookieSyncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            mWebView.loadUrl(RetrofitClient.WEB_URL +  "dashboard/mmuLogin")
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.domStorageEnabled = true
            mWebView.settings.saveFormData = false
            val user = MyUtils.getMobileNO(MyApplication.Companion.getContext()!!.applicationContext)
            val pwd = MyUtils.getPassword()
            mWebView.webViewClient = object : WebViewClient() {


                // Every link is loaded in this same WebView, and returning true stops the default
                // handling, so no other app is asked to open it.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {

                    // Pages from other origins get nothing, so the credentials are only written
                    // into forms served by the portal.
                    if (!isPortalUrl(url)) return
                    // Each value is escaped before it goes inside a single-quoted JS string, so a
                    // password of it's becomes it\'s, and a null value is concatenated as the text
                    // null. The script fills userID and password, then clicks signIn. It runs
                    // after every portal page load, including the pages reached after signing in.
                    mWebView.loadUrl("javascript:(function(){document.getElementsByName('userID')[0].value='" + jsEscape(user) + "';document.getElementsByName('password')[0].value='" + jsEscape(pwd) + "';javascript:document.getElementById('signIn').click()})()")
                }
            }
        }

    }

}

/*
 * Shows the splash layout for three seconds, then opens the home screen that matches the stored
 * login session. Before that, it colours the status bar, sets the first-time WebView flag to "1",
 * and switches the app's resources to Hindi on every launch. The routing runs from a delayed
 * handler message, which onDestroy removes so that a closed splash never starts another activity.
 */
package zaltetra.health

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.Util.MyUtils
import java.util.Locale

class SplashScreen : AppCompatActivity() {

    /**
     * Delay in milliseconds before data() routes.
     */
    private val SPLASH_DISPLAY_LENGTH = 3000

    internal var w: Window? = null
    /**
     * Created while the activity is constructed on the main thread, so the delayed routing also
     * runs there.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.w = this.window
            this.w?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            this.w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The translucent status flag is cleared so that the colour set next is drawn as an
            // opaque bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)

        }

        setContentView(R.layout.activity_spash)
        MyUtils.setFirtTimeWebView(this@SplashScreen, "1")

        // Language Setting
        setLanguageForAppHindi("hi")
        MyUtils.setCurrentLanguage(this@SplashScreen, "Hindi")

        handler.postDelayed({ data() }, SPLASH_DISPLAY_LENGTH.toLong())
    }

    // Leaving the splash before the delay ends cancels the routing.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun data() {
        try {
            // Only "2" leads to the officer screens. "1", "3", any other value and any exception
            // while reading all open MainActivity, and each branch finishes the splash.
            if (MyUtils.getLoginSession(this@SplashScreen).equals("1")) {
                startActivity(Intent(this@SplashScreen, MainActivity::class.java))
                finish()
            } else if (MyUtils.getLoginSession(this@SplashScreen).equals("2")) {
                startActivity(Intent(this@SplashScreen, OfficerMainActivity::class.java))
                finish()
            } else if (MyUtils.getLoginSession(this@SplashScreen).equals("3")) {
                startActivity(Intent(this@SplashScreen, MainActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this@SplashScreen, MainActivity::class.java))
                finish()
            }
        } catch (e: Exception) {
            startActivity(Intent(this@SplashScreen, MainActivity::class.java))
            finish()
        }

    }

    fun setLanguageForAppHindi(lang: String?) {
        // A null lang throws here. The current resources' configuration is changed in place and
        // then applied, so strings loaded afterwards through these resources come from the Hindi
        // set.
        val locale = Locale(lang!!)
        val resources = resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

}

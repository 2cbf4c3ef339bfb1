/*
 * Locks the app behind a stored PIN. The screen sets up its window and status bar, and then on
 * each submit tap compares the entered digits with the value MyUtils.getPin returns. A blank entry
 * or a mismatch shows a toast and keeps the screen open. Only a match finishes the activity, which
 * returns to whatever launched it. Back presses are swallowed, so the screen cannot be dismissed
 * without the correct PIN.
 */
package zaltetra.health

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mukeshsolanki.OtpView
import zaltetra.health.Util.MyUtils

class LoginPinActivty : AppCompatActivity() {
    private var otp_view: OtpView? = null
    private var submit: TextView? = null
    internal var w: Window? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = window
            w?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so the PIN field and
            // the submit button stay reachable.
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }

        setContentView(R.layout.activity_login_pin)
        otp_view = findViewById<OtpView>(R.id.otp_view)
        submit = findViewById<TextView>(R.id.submit)

        submit?.setOnClickListener {
            if (otp_view!!.text.toString().isBlank()) {
                MyUtils.customToast(this@LoginPinActivty, getString(R.string.enter_pin))
            } else if (otp_view!!.text.toString() != MyUtils.getPin(this@LoginPinActivty)) {
                MyUtils.customToast(this@LoginPinActivty, getString(R.string.invalid_pin))
            } else {
                finish()
            }
        }
    }

    /**
     * Empty override: the back press does nothing, so the user cannot skip the PIN check by going
     * back.
     */
    override fun onBackPressed() {

    }
}

/*
 * Creates the PIN that LoginPinActivty later checks. The user types it into one field and again
 * into a confirmation field. Each submit tap checks, in order, that the first field is filled,
 * that the second is filled and that the two match, and it shows the toast for the first check
 * that fails and stops there. Only when all three pass is the value saved through MyUtils.setPin
 * and the screen closed.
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

class PinActivty : AppCompatActivity() {
    private var otp_view: OtpView? = null
    private var confirm_otp_view: OtpView? = null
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
            // ADJUST_RESIZE shrinks the layout when the keyboard opens, so both PIN fields and the
            // submit button stay reachable.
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

        setContentView(R.layout.activity_pin)
        otp_view = findViewById<OtpView>(R.id.otp_view)
        confirm_otp_view = findViewById<OtpView>(R.id.confirm_otp_view)
        submit = findViewById<TextView>(R.id.submit)

        submit?.setOnClickListener {
            if (otp_view!!.text.toString().isBlank()) {
                MyUtils.customToast(this@PinActivty, getString(R.string.enter_new_pin))
            } else if (confirm_otp_view!!.text.toString().isBlank()) {
                MyUtils.customToast(this@PinActivty, getString(R.string.enter_confirm_pin))
            } else if (otp_view!!.text.toString() != confirm_otp_view!!.text.toString()) {
                MyUtils.customToast(this@PinActivty, getString(R.string.new_pin_not_match))
            } else {
                // The first field's text is saved, and at this point it equals the confirmation.
                // Unlike LoginPinActivty, back is not blocked here, so leaving this screen stores
                // no PIN.
                MyUtils.setPin(this@PinActivty, otp_view!!.text.toString())
                finish()
            }
        }
    }
}

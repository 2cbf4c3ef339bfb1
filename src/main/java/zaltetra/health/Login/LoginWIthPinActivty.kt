/*
 * Signs the user in by checking a typed mobile number and PIN against the values returned by
 * MyUtils.getMobileNO and MyUtils.getPin, then opens MainActivity. The submit click runs the
 * checks in a fixed order: number length, number match, then PIN match. Each failed check shows a
 * toast and stops there. When all checks pass, initLogin first makes sure the PrefUtils start
 * permissions are granted, and only then marks the session as logged in and leaves this screen.
 */
package zaltetra.health.Login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.mukeshsolanki.OtpView
import zaltetra.health.MainActivity
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

class LoginWIthPinActivty : AppCompatActivity() {

    internal var w: Window? = null
    var bundle = Bundle()


    private var submitButton: TextView? = null


    private var otp_view: OtpView? = null
    private var mUsername: TextInputEditText? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        w = window

        w?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        // Resizes the window when the keyboard opens, so the number and PIN fields are not hidden
        // behind it.
        w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)


        val window: android.view.Window = this@LoginWIthPinActivty.window


        // Setting statusBarColor only takes effect when the window draws its own system bar
        // backgrounds and the status bar is not translucent, so both flag changes must come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)


        window.statusBarColor = resources.getColor(R.color.colorPrimary)


        setContentView(R.layout.activity_login_pinview)

        submitButton = findViewById(R.id.submit) as TextView


        otp_view = findViewById<OtpView>(R.id.otp_view)
        mUsername = findViewById(R.id.username_forpin)


        submitButton?.setOnClickListener {

            // The trim predicate drops leading and trailing characters at or below a space,
            // control characters included. For example, " 9876543210 " becomes 10 characters and
            // passes, while 9 digits fall through to the invalid-number toast.
            if (mUsername!!.text.toString().trim { it <= ' ' }.length > 9) {
                if (mUsername!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                    MyUtils.customToast(
                        this@LoginWIthPinActivty,
                        getString(R.string.enter_mobile_number)
                    );

                    return@setOnClickListener
                }

                if (otp_view!!.text.toString().isEmpty()) {
                    MyUtils.customToast(this@LoginWIthPinActivty, getString(R.string.enter_pin));

                    return@setOnClickListener
                }



                // This is exact string equality with the saved number, so a number typed with a
                // prefix or spaces inside it is rejected.
                if (mUsername!!.text.toString().trim { it <= ' ' } != MyUtils.getMobileNO(this)) {
                    MyUtils.customToast(this, getString(R.string.valid_mobile_no));

                    return@setOnClickListener
                } else if (otp_view!!.text.toString() != MyUtils.getPin(this)) {
                    MyUtils.customToast(this, getString(R.string.invalid_pin));

                    return@setOnClickListener
                } else {
                    initLogin(it)
                }


            } else {
                MyUtils.customToast(this@LoginWIthPinActivty, getString(R.string.valid_mobile_no));
            }

        }


    }


    /**
     * If any permission is missing, this only requests permissions with code 123 and leaves both
     * the session and the activity unchanged. Login goes ahead only on a later submit that finds
     * every permission granted.
     */
    private fun initLogin(v: View) {
        if (!PrefUtils.checkPerms(this, *PrefUtils.onStartPermsList)) {
            PrefUtils.requestPerms(this, 123, *PrefUtils.onStartPermsList)
        } else {

            // "1" is the exact value DashBoardFragment compares against before it opens its
            // login-only screens.
            MyUtils.setLoginSession(this, "1");
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing this activity keeps Back from returning to the PIN screen.
            finish()
        }
    }

}

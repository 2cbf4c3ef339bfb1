/*
 * Runs a forgot-password flow on one screen in three steps: check that a mobile number is
 * registered, verify a six-digit one-time code typed into a bottom sheet, then submit a new
 * password. Each step starts a presenter that receives this activity as its MainView, and results
 * come back through showSuccess, which branches on the response's type to start the next step or
 * show an error. The number typed in the first step is kept in mobileNumber and reused by later
 * steps. The password section is made visible once the code is verified, and a loading card is
 * shown and hidden through showDilog and hideDilog, which post their view changes to the main
 * thread.
 */
package zaltetra.health.ForgetPassword

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.Brivitia.Presenter.GetAllStatus.ForgetMsgTemlatePresenterImp
import com.Brivitia.Presenter.GetAllStatus.ForgetOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetAllUsreInfoPresenterImp
import com.Brivitia.Presenter.GetAllStatus.VerifyOtpPresenterImp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mrtyvz.archedimageprogress.ArchedImageProgressBar

import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/**
 * Acts as the view for every presenter it creates, so all network outcomes arrive through
 * showSuccess, showFailure, authFailure and hideLoadingLayout.
 */
class ForgetActivty : AppCompatActivity(),MainView {
    private var backbtn: ImageView? = null
    private var submit: TextView? = null
    private var setPassword: TextView? = null
    private var password: TextInputEditText? = null
    private var confirmPassword: TextInputEditText? = null
    private var mobileNo: TextInputEditText? = null
    /**
     * Shared by the submit handler, the set-password handler and showSuccess. It holds whatever
     * the mobile field contained at the last button press.
     */
    var mobileNumber: String = ""
    private var mobileNolayout: TextInputLayout? = null
    private var passwordlayout1: TextInputLayout? = null
    private var cofirmPasswordlayout: TextInputLayout? = null
    internal var w: Window? = null
    /**
     * Replaced by a new sheet each time showChatOptionPopUp runs, so later dismiss calls act on
     * the most recently opened sheet.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Null until the OTP sheet is first built, which is why the failure callbacks reach it with
     * safe calls.
     */
    private var progressBar2: ProgressBar? = null
    private  var resend_otp: TextView? = null
    private  var verifyOTP: TextView? = null
    private  var page_title: TextView? = null
    private  var close: ImageView? = null
    /**
     * The six code boxes are bound only when the OTP sheet is built. Their watchers and key
     * listeners move focus between neighbours so the user can type or delete digit by digit.
     */
    private  var otp_one: EditText? = null
    private  var otp_two: EditText? = null
    private  var otp_three: EditText? = null
    private  var otp_four: EditText? = null
    private  var otp_five: EditText? = null
    private  var otp_six: EditText? = null
    private  var mobileLayout: LinearLayout? = null
    private var passworBase: LinearLayout? = null
    private var linkedin_progressBar: ArchedImageProgressBar? = null
    private var passwordLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the window resize when the soft keyboard opens, so the inputs stay reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = getWindow()
            w?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // Status bar colour only takes effect when the window draws system bar backgrounds and
            // is not translucent, so both flags are set before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }
        setContentView(R.layout.activity_forgetpassword)

        dialog = BottomSheetDialog(this,R.style.chatOptionsBottomSheetDialog)

        backbtn = findViewById(R.id.backbtn)
        passworBase = findViewById(R.id.passworBase)
        mobileLayout = findViewById(R.id.mobileLayout)
        passwordLayout = findViewById(R.id.passwordLayout)
        submit = findViewById(R.id.submit)
        setPassword = findViewById(R.id.setPassword)
        mobileNolayout = findViewById(R.id.mobileNolayout)
        mobileNo = findViewById(R.id.mobileNo)
        cofirmPasswordlayout = findViewById(R.id.cofirmPasswordlayout)
        password = findViewById(R.id.password)
        confirmPassword = findViewById(R.id.confirmPassword)
        passwordlayout1 = findViewById(R.id.passwordlayout1)
        confirmPassword = findViewById(R.id.confirmPassword)


        backbtn?.setOnClickListener { finish() }

        // Step one: store the number and ask a presenter for the user's info, and the result lands
        // in showSuccess as FetchedUserInfo.
        submit?.setOnClickListener {
            mobileNumber = mobileNo!!.text.toString()

            val animShake = AnimationUtils.loadAnimation(this, R.anim.shake)
            // Needs at least 10 characters. For example, "98765" (5 characters) goes to the error
            // branch, while "9876543210" (10 characters) is saved and looked up.
            if (mobileNumber.isNotEmpty() && mobileNumber.length > 9){
                MyUtils.setMobileNO(this,mobileNumber)
                GetAllUsreInfoPresenterImp(this).init()
            }else{
                mobileNo!!.requestFocus()
                // A single-space error puts the layout into its error styling without readable
                // text, and the toast below carries the message.
                mobileNolayout!!.error = " "
                mobileNolayout!!.requestFocus()
                mobileNolayout!!.startAnimation(animShake)
                vibrate(200)
                MyUtils.customAlertToast(this,getString(R.string.enter_mobile_number))
            }
        }

        val animShake = AnimationUtils.loadAnimation(this, R.anim.shake)
        // Step three: validate both password fields, then send the number and the new password to
        // a presenter.
        setPassword?.setOnClickListener {
            mobileNumber = mobileNo!!.text.toString()
            // Clears errors left from an earlier attempt, so a field that is now valid does not
            // stay marked.
            cofirmPasswordlayout!!.error =null
            passwordlayout1!!.error =null

            val pass = password!!.text.toString()

            // Rejects an empty password and also one made only of spaces, such as "   ", because
            // isBlank covers both.
            if (pass.isEmpty() || pass.isBlank()) {
                passwordlayout1!!.error = " "
                passwordlayout1!!.requestFocus()
                passwordlayout1!!.startAnimation(animShake)
                vibrate(200)

            } else {
                val new = confirmPassword!!.text.toString()
                if (new.isEmpty() || new.isBlank()) {
                    cofirmPasswordlayout!!.error = " "
                    cofirmPasswordlayout!!.requestFocus()
                    cofirmPasswordlayout!!.startAnimation(animShake)

                    vibrate(200)
                } else {
                    val conform = confirmPassword!!.text.toString()
                    // When the two entries differ, both layouts are marked and shaken. Focus ends
                    // on the first password layout because it is requested last.
                    if (conform != password!!.text.toString()) {
                        cofirmPasswordlayout!!.error = getString(R.string.new_conifrm_not_match)
                        cofirmPasswordlayout!!.requestFocus()
                        cofirmPasswordlayout!!.startAnimation(animShake)
                        passwordlayout1!!.error = getString(R.string.new_conifrm_not_match)
                        passwordlayout1!!.requestFocus()
                        passwordlayout1!!.startAnimation(animShake)
                        vibrate(200)
                    } else {
                        // The loading card is shown before the request starts, and
                        // hideLoadingLayout or authFailure hides it again.
                        showDilog()
                        val pass = confirmPassword!!.text.toString()
                        ForgetOtpPresenterImp(this@ForgetActivty,mobileNumber,pass).init()
                    }
                }
            }
        }
    }

    /**
     * Builds and shows the OTP entry sheet for the given number. Here mobileNo is the String
     * parameter, which hides the text field of the same name, so verification uses the number
     * passed in.
     */
    private fun showChatOptionPopUp(mobileNo:String) {
        try {
            dialog =BottomSheetDialog(this,R.style.chatOptionsBottomSheetDialog)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.pop_up_enter_otp)

           progressBar2 = dialog!!.findViewById(R.id.progressBar2)
            page_title = dialog!!.findViewById(R.id.page_title)
            // The title is the "enter code" string with the number appended directly, with no
            // separator added.
            page_title!!.text=getString(R.string.enter_code)+ mobileNo
            progressBar2!!.visibility=View.GONE
            resend_otp = dialog!!.findViewById(R.id.resend_otp)
            verifyOTP = dialog!!.findViewById(R.id.verifyOTP)
            close = dialog!!.findViewById(R.id.close)
            otp_one = dialog!!.findViewById(R.id.otp_one)
            otp_two = dialog!!.findViewById(R.id.otp_two)
            otp_three = dialog!!.findViewById(R.id.otp_three)
            otp_four = dialog!!.findViewById(R.id.otp_four)
            otp_five = dialog!!.findViewById(R.id.otp_five)
            otp_six = dialog!!.findViewById(R.id.otp_six)


            close?.setOnClickListener { dialog!!.dismiss() }

            otp_one!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // The first box only moves forward. There is no earlier box to fall back to when
                // it empties.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {

                        otp_one!!.clearFocus()
                        otp_two!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            otp_two!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Forward on any input and back to the previous box when the text becomes empty.
                // This also fires when the DEL key listener clears this box with setText("").
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {

                        otp_two!!.clearFocus()
                        otp_three!!.requestFocus()
                    } else {

                        otp_two!!.clearFocus()
                        otp_one!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            otp_three!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {

                        otp_three!!.clearFocus()
                        otp_four!!.requestFocus()
                    } else {

                        otp_three!!.clearFocus()
                        otp_two!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            otp_four!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {

                        otp_four!!.clearFocus()
                        otp_five!!.requestFocus()
                    } else {

                        otp_four!!.clearFocus()
                        otp_three!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            otp_five!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {

                        otp_five!!.clearFocus()
                        otp_six!!.requestFocus()
                    } else {

                        otp_five!!.clearFocus()
                        otp_four!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            otp_six!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Once the last digit is typed, focus is cleared from all six boxes so none
                    // keeps the cursor.
                    if (s.toString().length > 0) {

                        otp_six!!.clearFocus()
                        otp_five!!.clearFocus()
                        otp_four!!.clearFocus()
                        otp_one!!.clearFocus()
                        otp_two!!.clearFocus()
                        otp_three!!.clearFocus()

                    } else {
                        otp_six!!.clearFocus()
                        otp_five!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // On DEL, an empty box hands focus back (the first box just loses focus), while a
            // filled box is cleared. The event's action is not checked, so this runs on both
            // key-down and key-up of one press.
            otp_one!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_one!!.text.toString() == "") {
                        otp_one!!.clearFocus()
                    } else
                        otp_one!!.setText("")
                }
                // Returning false lets the key event continue to the normal handling.
                false
            }

            otp_two!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_two!!.text.toString() == "") {
                        otp_two!!.clearFocus()
                        otp_one!!.requestFocus()
                    } else
                        otp_two!!.setText("")
                }
                false
            }

            otp_three!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_three!!.text.toString() == "") {
                        otp_three!!.clearFocus()
                        otp_two!!.requestFocus()
                    } else
                        otp_three!!.setText("")
                }
                false
            }

            otp_four!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_four!!.text.toString() == "") {
                        otp_four!!.clearFocus()
                        otp_three!!.requestFocus()
                    } else
                        otp_four!!.setText("")
                }
                false
            }

            otp_five!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_five!!.text.toString() == "") {
                        otp_five!!.clearFocus()
                        otp_four!!.requestFocus()
                    } else
                        otp_five!!.setText("")
                }
                false
            }

            otp_six!!.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (otp_six!!.text.toString() == "") {
                        otp_six!!.clearFocus()
                        otp_five!!.requestFocus()
                    } else
                        otp_six!!.setText("")
                }
                false
            }

            // Verification can be started here or from the keyboard action on the last box, and
            // both paths build the same code string.
            verifyOTP?.setOnClickListener(View.OnClickListener {
                progressBar2!!.visibility=View.VISIBLE

                val login_otp_one = otp_one!!.text.toString()
                val two = otp_two!!.text.toString()
                val three= otp_three!!.text.toString()
                val four = otp_four!!.text.toString()
                val five = otp_five!!.text.toString()
                val six = otp_six!!.text.toString()
                // Joins the boxes in order. Digits 1..6 give "123456", and empty boxes add
                // nothing, so only four filled boxes give a 4-character code such as "1234".
                val otp = login_otp_one+ two + three + four+ five+ six
                VerifyOtpPresenterImp(this,mobileNo,otp).init()
            })

            // Only action ID 6 starts verification and is consumed by returning true. Any other
            // action returns false so default handling proceeds.
            otp_six!!.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == 6) {
                    progressBar2!!.visibility=View.VISIBLE

                    val login_otp_one = otp_one!!.text.toString()
                    val two = otp_two!!.text.toString()
                    val three= otp_three!!.text.toString()
                    val four = otp_four!!.text.toString()
                    val five = otp_five!!.text.toString()
                    val six = otp_six!!.text.toString()
                    val otp = login_otp_one+ two + three + four+ five+ six
                    VerifyOtpPresenterImp(this,mobileNo,otp).init()
                    true
                } else {
                    false
                }
            }
            // Keep the screen behind the sheet undimmed.
            val window = dialog!!.window!!
           // ANDing with the inverted flag clears only the dim bit and leaves every other window
           // flag as it was.
           window.attributes.flags = window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
        }catch (e:Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to show chat options", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dispatches on the runtime type of the presenter result. Each matching block runs in turn, so
     * one object can pass through more than one block of the same type.
     */
    override fun showSuccess(obj: Any) {

        if (obj is FetchedUserInfo) {
            // A non-empty response list means the number is known. That triggers a request with
            // the stored number, and an empty list reports the number as not registered.
            if (obj.response!!.size >0) {
                ForgetMsgTemlatePresenterImp(this, mobileNumber).init()
            }else{
                MyUtils.customAlertToast(this, getString(R.string.not_register))
            }
        }

        if (obj is OtpVerifyResponse) {

           // A non-"Success" status shows the invalid-code toast and leaves the method. On
           // success, the progress bar is hidden and the sheet closed, and the later
           // OtpVerifyResponse block then also runs.
           if (!obj.status.equals("Success")){
               MyUtils.customAlertToast(this, getString(R.string.invalid_otp))
               return
           }else{
               progressBar2!!.visibility=View.GONE
               dialog!!.dismiss() }
            }

        if (obj is OtpResponse) {
            // On "Success", the returned details are saved as the reference ID before the OTP
            // sheet opens and the loading card is hidden. The sheet's progress bar is hidden after
            // either branch.
            if (obj.status.equals("Success")) {
                MyUtils.customToast(this, getString(R.string.otp_sent))

                MyUtils.setRefrensID(this, obj.details)


                showChatOptionPopUp(mobileNumber)
                hideDilog()
             }else{
                MyUtils.customAlertToast(this, getString(R.string.otp_failed))
            }
            progressBar2?.visibility=View.GONE
            }

        if (obj is ForgetResponse) {

            // Success here is the string "200". Any other status shows the server's message from
            // response.msg, and a null response would throw.
            if (obj.status.equals("200")){
                MyUtils.customToast(this, getString(R.string.password_cange_secsuess))
                finish()
            }else{
                MyUtils.customAlertToast(this, obj.response!!.msg)
            }
        }

       // After a successful check, the number is saved again, then the mobile entry, its container
       // and the submit button are disabled. Finally the password section is shown, so the number
       // can no longer change for step three.
       if (obj is OtpVerifyResponse){
           MyUtils.setMobileNO(this,mobileNumber)

           if (!obj.status.equals("Success")){
               MyUtils.customAlertToast(this, getString(R.string.invalid_otp))
           }else
           {
               dialog!!.dismiss()
               MyUtils.customToast(this, getString(R.string.otp_verify))
               mobileLayout!!.isEnabled=false
               mobileLayout!!.isClickable=false
               mobileLayout!!.isFocusable=false
               submit!!.isEnabled=false
               submit!!.isClickable=false
               submit!!.isFocusable=false
               mobileNo!!.isEnabled=false
               mobileNo!!.isClickable=false
               mobileNo!!.isFocusable=false
               passwordLayout!!.visibility=View.VISIBLE
           }
       }
    }

    /**
     * Hides the sheet's spinner if the sheet exists and shows the error, but leaves the loading
     * card as it is.
     */
    override fun showFailure(error: String) {
        progressBar2?.visibility=View.GONE
        MyUtils.customAlertToast(this, error)
    }

    /**
     * Also hides the loading card, so the screen returns to its input state.
     */
    override fun authFailure(error: String) {
        progressBar2?.visibility=View.GONE
        hideDilog()

        MyUtils.customAlertToast(this, error)
    }

    override fun showLoadingLayout() {
     }

    override fun hideLoadingLayout() {
        hideDilog()
     }

    /**
     * The system service lookup can return null, so that case throws with a message before the
     * Vibrator cast. The duration is in milliseconds, and every call here passes 200.
     */
    fun vibrate( duration:Int) {
        val vibs = getSystemService(Context.VIBRATOR_SERVICE)
        if (vibs == null) {
            throw NullPointerException( "null cannot be cast to non-null type android.os.Vibrator")
        }
        (vibs as Vibrator).vibrate(duration.toLong())
    }

    fun showDilog() {
        // The password base is made visible at once, then hidden again by the posted block, which
        // swaps in the loading card with its progress image.
        passworBase!!.visibility=View.VISIBLE
        // The work goes through a background thread, then the UI thread, then a main-looper post,
        // so the view changes happen on the main thread after the current message finishes.
        Thread {
            runOnUiThread {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    passworBase!!.visibility=View.GONE
                    val comparedialog = findViewById<CardView>(R.id.showDilog)
                    comparedialog?.visibility=View.VISIBLE
                    linkedin_progressBar = findViewById<ArchedImageProgressBar>(R.id.linkedin_progressBar)
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.logo);
                    // The arched progress bar is looked up and styled each time the card is shown,
                    // using the app logo as its centre image.
                    linkedin_progressBar?.setProgressImage(bitmap, 26f)
                    linkedin_progressBar?.setCircleColor(Color.parseColor("#03a9f4"))
                    linkedin_progressBar?.setArchColor(Color.parseColor("#FFFFFF"))
                    linkedin_progressBar?.setCircleSize(28f)
                    linkedin_progressBar?.setArchSize(28f) }
            }
        }.start()
    }

    /**
     * Hides both the loading card and the password base on the main thread, using the same
     * thread-and-post route as showDilog.
     */
    fun hideDilog(){
        Thread(Runnable {
            runOnUiThread {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    val comparedialog = findViewById<CardView>(R.id.showDilog)
                    comparedialog?.visibility=View.GONE
                    passworBase!!.visibility=View.GONE

                }
            }
        }).start()
    }

}

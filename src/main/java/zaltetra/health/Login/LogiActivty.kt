/*
 * Signs a user in, either with a username and password or with a one-time code sent to a phone
 * number, and then opens the home screen for the chosen user type. The submit button checks the
 * fields and connectivity, then branches on loginType: "1" posts to doLoginWeb and "2" posts to
 * loginOffical through Retrofit's asynchronous enqueue. On success, session values are written
 * through MyUtils and the matching home activity is started before this one finishes. The code
 * path starts with GetAllUsreInfoPresenterImp; presenters report back through the MainView
 * callbacks, and showSuccess moves the flow on by the type of result object, ending with
 * VerifyOtpPresenterImp. The flows share the mUserName1 and mPassword1 fields, and the language
 * choice restarts the activity under a new locale.
 */
package zaltetra.health.Login

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.View.OnKeyListener
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.Brivitia.Presenter.GetAllStatus.GetAllUsreInfoPresenterImp
import com.Brivitia.Presenter.GetAllStatus.LoginOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.VerifyOtpPresenterImp
import com.cazaea.sweetalert.SweetAlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mrtyvz.archedimageprogress.ArchedImageProgressBar

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.ForgetPassword.ForgetActivty
import zaltetra.health.MainActivity
import zaltetra.health.Network.APIService
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.R
import zaltetra.health.Registration.RegistrationActivty
import zaltetra.health.Util.ExceptionUtils
import zaltetra.health.Util.GPSTracker
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils
import zaltetra.masha.view.MainView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements MainView so the presenters created here can drive the loader and report results
 * through showLoadingLayout, hideLoadingLayout, showSuccess, showFailure and authFailure.
 */
class LogiActivty : AppCompatActivity(), MainView {
    /**
     * Holds the window only when the KitKat branch in onCreate runs; otherwise it stays null.
     */
    internal var w: Window? = null

    private  lateinit var customer: RadioButton
    /**
     * docter and officalLogin are both bound to R.id.docter, and customer and patientLogin are
     * both bound to R.id.customer, so each pair refers to the same radio button.
     */
    private  var docter: RadioButton? = null
    private  var officalLogin: RadioButton? = null
    private  var patientLogin: RadioButton? = null
    private lateinit var   language: RadioGroup
    private lateinit var   hindi: RadioButton
    private lateinit var   english: RadioButton
    /**
     * "1" selects the patient flow and "2" the official flow. It is assigned in onCreate after the
     * submit listener is registered, but before any click can be delivered.
     */
    private lateinit var loginType: String
    private lateinit var txtUserNamelayout: TextInputLayout
    private lateinit var txtPasswordLayout: TextInputLayout
    private lateinit var mUsername: TextInputEditText
    private  lateinit var dilogText: TextView
    private  lateinit var radioGroup: RadioGroup
    private  var submitButton: TextView? = null
    private  var passwordlayout: TextInputLayout? = null
    private  var usernamelayout: TextInputLayout? = null
    private  var linkedin_progressBar: ArchedImageProgressBar? = null
    /**
     * The card bound to R.id.login_cardview, which acts as the loading overlay toggled by
     * showDilog() and hideDilog().
     */
    private  var showDilog: CardView? = null
    private lateinit var mPassword: TextInputEditText
    private  var txtRegistrationbtn: TextView? = null
    private var progressBar2: ProgressBar? = null
    private  var resend_otp: TextView? = null
    private  lateinit var loginOTP: TextView
    private lateinit var forgot_password: TextView
    private  var page_title: TextView? = null
    private  var verifyOTP: TextView? = null
    private lateinit var dialog: BottomSheetDialog
    private  var login_cardview: CardView? = null
    private var  otp_one: EditText? = null
    private var  otp_two: EditText? = null
    private var  otp_three: EditText? = null
    private var  otp_four: EditText? = null
    private var  otp_five: EditText? = null
    private var  otp_six: EditText? = null
    private  var close: ImageView? = null
    private val TAG = "LogiActivty"
    /**
     * mPassword1 and mUserName1 hold the trimmed input captured at the latest click. The
     * asynchronous callbacks and presenter results read them later, so they see the values from
     * that click rather than what is in the fields when the response arrives.
     */
    var mPassword1 = ""
    var mUserName1 = ""
    var bundle: Bundle = Bundle()

    @SuppressLint("CheckResult", "SetTextI18n", "WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = getWindow()
            w?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            )
            // Resizes the layout when the keyboard opens so the input fields stay reachable.
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // StatusBar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = getWindow()
            // Painting the status bar color needs DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // TRANSLUCENT_STATUS cleared, otherwise statusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_logi)
        radioGroup = findViewById(R.id.radioGroup)
        officalLogin = findViewById(R.id.docter)
        patientLogin = findViewById(R.id.customer)
        language = findViewById(R.id.language)
        hindi = findViewById(R.id.hindi)
        english = findViewById(R.id.english)

        // Preselects the stored language before the listener at the next step is attached, so this
        // programmatic check does not trigger a locale change and restart.
        if (MyUtils.getCurrentLanguage(this@LogiActivty) == "Hindi") {
            hindi.isChecked = true
        } else {
            english.isChecked = true
        }
        // Picking a language applies the locale and restarts the screen. The setCurrentLanguage
        // call after it still runs because finish() only schedules teardown. The new instance's
        // onCreate therefore reads the updated value and checks the matching button.
        language.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.english-> {
                    setLanguageForAppEnglish("en")
                    MyUtils.setCurrentLanguage(this@LogiActivty, "English")
                }

                R.id.hindi-> {
                    setLanguageForAppHindi("hi")
                    MyUtils.setCurrentLanguage(this@LogiActivty, "Hindi")
                }
            }
        }

        txtUserNamelayout = findViewById(R.id.txtUserNamelayout)
        txtPasswordLayout = findViewById(R.id.txtPasswordLayout)
        customer = findViewById(R.id.customer)
        docter = findViewById(R.id.docter)
        submitButton = findViewById(R.id.submit)
        mUsername = findViewById(R.id.username)
        dilogText = findViewById(R.id.dilogText)
        txtRegistrationbtn = findViewById(R.id.txtRegistrationbtn)
        forgot_password = findViewById(R.id.forgetPassword)
        mPassword = findViewById(R.id.password)
        showDilog = findViewById(R.id.login_cardview)
        loginOTP = findViewById(R.id.loginOTP)

        // Defaults to the patient option, matching loginType = "1" further down. The group
        // listener is not attached yet, so this assignment fires no callback.
        customer.isChecked = true


        // A single shake animation is shared by both validation failures in this screen.
        val shakeAnimation: Animation = AnimationUtils.loadAnimation(
            this@LogiActivty,
            R.anim.shake
        )


        // Login Event


        submitButton?.setOnClickListener { view ->


            txtUserNamelayout.error=null
            txtPasswordLayout.error=null
            // Trimming with it <= ' ' strips spaces and ASCII control characters from both ends,
            // so "  9876543210\n" becomes "9876543210".
            mUserName1 = mUsername.text.toString().trim { it <= ' ' }

            mPassword1 = mPassword.text.toString().trim { it <= ' ' }
            // The username must be at least 10 characters after trimming: "9876543210" (10) passes
            // and "987654321" (9) is rejected. A single-space error message turns on the layout's
            // error styling without showing visible text.
            if (mUserName1.length<=9) {
                txtUserNamelayout.setError(" ")
                txtUserNamelayout.requestFocus()
                txtUserNamelayout.startAnimation(shakeAnimation)
                vibrate(200)

            } else if (mPassword1.length<0 || mPassword1.isNullOrBlank()) {
                txtPasswordLayout.setError(" ")
                txtPasswordLayout.requestFocus()
                txtPasswordLayout.startAnimation(shakeAnimation)
                vibrate(200)

            } else {
                // Connectivity is checked before any request is made, so offline users get a toast
                // instead of a failed call.
                val isAvailable: Boolean = PrefUtils.isInternetAvailable(this@LogiActivty)
                if (isAvailable) {
                    // Only "2" takes the official endpoint; any other value goes to the patient
                    // login.
                    if (loginType == "2") {
                        initOfficalLogin(view)
                    } else {
                        initLogin(view)
                    }
                } else {
                    MyUtils.customAlertToast(this@LogiActivty,getString(R.string.no_internet))
                }
            }
        }

        loginType = "1"

        // UserType Selection
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->

            when (checkedId) {
                R.id.customer-> {
                    loginOTP.visibility=View.VISIBLE
                    forgot_password.visibility=View.VISIBLE
                    loginType = "1"

                }

                R.id.docter-> {
                    loginType = "2"
                    loginOTP.visibility=View.INVISIBLE
                    forgot_password.visibility=View.INVISIBLE
                }
            }
        })

            // Forget Password Event
        forgot_password.setOnClickListener {
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing ForgetActivty in the task is brought
            // forward and the activities above it are removed, instead of stacking a second copy.
            val bd = Intent( this@LogiActivty, ForgetActivty::class.java)
            bd.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(bd)
        }

        // Login Via OTP Logic
        loginOTP.setOnClickListener {
            // The code flow requires the start-up permissions first; without them it only asks for
            // them with request code 123 and does nothing else.
            if (PrefUtils.checkPerms(
                    this,
                    *PrefUtils.onStartPermsList
                )
            ) {
                mUserName1 = mUsername.text.toString().trim { it <= ' ' }
                // Applies the same 10-character minimum as the password login; length > 9 already
                // rules out an empty string.
                if (mUserName1.length!=0 && mUserName1.length>9) {
                    // The number is stored before the connectivity check, so it is kept even when
                    // the device is offline.
                    MyUtils.setMobileNO(this@LogiActivty, mUserName1)
                    val isAvailable: Boolean = PrefUtils.isInternetAvailable(this@LogiActivty)
                    if (isAvailable) {
                        if (!PrefUtils.checkPerms(
                                this,
                                *PrefUtils.onStartPermsList
                            )
                        ) {
                            PrefUtils.requestPerms(
                                this@LogiActivty,
                                123,
                                *PrefUtils.onStartPermsList
                            )
                        } else {
                            // Location is captured before the lookup starts, so the latitude and
                            // longitude values are stored by the time the presenter runs.
                            requestLocation()
                            if (loginType != "2") {
                                // Starts the user lookup; its results come back through the
                                // MainView callbacks, where showSuccess continues the flow.
                                val presenter =
                                    GetAllUsreInfoPresenterImp(this@LogiActivty)
                                presenter.init()
                            }
                        }

                    } else {
                        MyUtils.customAlertToast(this@LogiActivty,getString(R.string.no_internet))
                    }
                } else {
                    MyUtils.customAlertToast(this@LogiActivty,getString(R.string.enter_mobile_number))
                    mUsername.requestFocus()
                    txtUserNamelayout.setError(" ")
                    txtUserNamelayout.requestFocus()
                    txtUserNamelayout.startAnimation(shakeAnimation)
                    vibrate(200)
                }
            } else {
                PrefUtils.requestPerms(
                    this@LogiActivty,
                    123,
                    *PrefUtils.onStartPermsList
                )
            }
        }


            //Registration Event
        txtRegistrationbtn?.setOnClickListener {
            val intent = Intent(
                this@LogiActivty,
                RegistrationActivty::class.java
            )
            startActivity(intent)
        }



    }


    // Login Api
    private fun initLogin(v: View) {
        val shakeAnimation: Animation = AnimationUtils.loadAnimation(
            this@LogiActivty,
            R.anim.shake
        )

        // Missing permissions end the attempt before the loader is shown, so the form stays usable
        // while the system prompt is open.
        if (!PrefUtils.checkPerms(
                this,
                *PrefUtils.onStartPermsList
            )
        ) {
            PrefUtils.requestPerms(this@LogiActivty, 123, *PrefUtils.onStartPermsList)
            return
        }
        mUserName1 = mUsername.text.toString().trim { it <= ' ' }


        mPassword1 = mPassword.text.toString().trim { it <= ' ' }

        // Stores the current location through requestLocation before the request is sent.
        requestLocation()
        showDilog()
        dilogText.text = getString(R.string.loading_message)
        val apiService: APIService =
            RetrofitClient.getLoginClient().create(APIService::class.java)
        // enqueue runs the call off the main thread; Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch views directly.
        apiService.doLoginWeb("application/json", LoginRequest(mUserName1,mPassword1)
        ).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // A 500 or 503 status shows the server-down dialog instead of the generic error
                // toast.
                if (response.code() == 503 || response.code() == 500) {
                    hideDilog()
                    vibrate(200)
                    login_cardview?.startAnimation(shakeAnimation)
                    serverDown()
                    return
                } else if (!response.isSuccessful) {
                    val t: Throwable = ExceptionUtils.getResponseNotSuccessfulThrowable()
                    onFailure(call, t)
                    return
                }
                // A successful status with no body is treated as a failure as well.
                if (response.body() == null) {
                    val t: Throwable = ExceptionUtils.getResponseBodyNullThrowable()
                    onFailure(call, t)
                    return
                }

                // The body's fields are not read here; reaching this point with a non-null body
                // counts as a successful login.
                MyUtils.setMobileNO(this@LogiActivty, mUserName1)
                MyUtils.customToast(this@LogiActivty,getString(R.string.login_sucess))
                MyUtils.setUserName(this@LogiActivty, mUserName1)
                MyUtils.setEmailAddress(this@LogiActivty, "")
                MyUtils.setPassword(mPassword1)
                // Marks this session as a password login ("1"); the code path sets this flag to
                // "0" instead.
                MyUtils.setLoginViaOtp(this@LogiActivty,"1")
                MyUtils.setLanguageChanged(this@LogiActivty,"1")
                MyUtils.customToast(this@LogiActivty,getString(R.string.login_sucess))
                // Session "1" marks a patient session; the official path writes "2", and OTP
                // verification checks for "1" before opening MainActivity.
                MyUtils.setLoginSession(this@LogiActivty,"1")
                MyUtils.setUserList(this@LogiActivty, "")
                MyUtils.setPin(this@LogiActivty,"")
                // finish() removes the login screen from the back stack, so pressing back from
                // MainActivity does not return here.
                val bd = Intent(this@LogiActivty, MainActivity::class.java)
                startActivity(bd)
                finish()
            }

            // Handles transport errors as well as the errors forwarded from onResponse. It reports
            // them all with the same incorrect-data toast.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                hideDilog()
                vibrate(200)
                login_cardview?.startAnimation(shakeAnimation)
                Log.e(TAG, "onFailure: doLogin:", t)
                MyUtils.customAlertToast(this@LogiActivty,getString(R.string.incorrect_data))

            }
        })

    }


    // Offical Login Api
    private fun initOfficalLogin(view: View) {

        val shakeAnimation: Animation = AnimationUtils.loadAnimation(
            this@LogiActivty,
            R.anim.shake
        )

        if (!PrefUtils.checkPerms(
                this,
                *PrefUtils.onStartPermsList
            )
        ) {
            PrefUtils.requestPerms(this@LogiActivty, 123, *PrefUtils.onStartPermsList)
            return
        }
        mUserName1 = mUsername.text.toString().trim { it <= ' ' }


        mPassword1 = mPassword.text.toString().trim { it <= ' ' }
        showDilog()
        dilogText.text = getString(R.string.loading_message)
        val apiService = RetrofitClient.getLoginClient().create(APIService::class.java)
        apiService.loginOffical("application/json", LoginRequest(mUserName1,mPassword1)).enqueue(object : Callback<LoginOfficalMainResponse> {
            override fun onResponse(
                call: Call<LoginOfficalMainResponse>,
                response: Response<LoginOfficalMainResponse>
            ) {
                if (response.code() == 503 || response.code() == 500) {
                    hideDilog()
                    vibrate(200)
                    login_cardview?.startAnimation(shakeAnimation)
                    serverDown()
                    return
                } else if (!response.isSuccessful) {
                    val t: Throwable = ExceptionUtils.getResponseNotSuccessfulThrowable()
                    onFailure(call, t)
                    return
                }
                if (response.body() == null) {
                    val t: Throwable = ExceptionUtils.getResponseBodyNullThrowable()
                    onFailure(call, t)
                    return
                }
                // The HTTP status alone is not enough here; the body carries its own status
                // string, which must equal "200" exactly.
                val responese = response.body()

                if (responese?.status == "200") {
                    // The !! assertions require a non-null nested response whenever the status is
                    // "200"; a missing one throws.
                    MyUtils.setUserName(this@LogiActivty,responese.response!!.userName)
                    MyUtils.setMobileNO(this@LogiActivty, mUserName1)
                    MyUtils.setRoleID(this@LogiActivty,responese.response!!.roleId)
                    MyUtils.setUserLevel(this@LogiActivty,responese.response!!.password)
                    MyUtils.setEmailAddress(this@LogiActivty,responese.response!!.emailAddress)
                    MyUtils.setPassword(mPassword1)
                    MyUtils.customToast(this@LogiActivty,getString(R.string.login_sucess))
                    // Session "2" marks an official login, and OfficerMainActivity is opened
                    // instead of MainActivity.
                    MyUtils.setLoginSession(this@LogiActivty,"2")
                    val bd = Intent(this@LogiActivty, OfficerMainActivity::class.java)
                    startActivity(bd)
                    finish()
                } else {
                    hideDilog()
                    MyUtils.customAlertToast(this@LogiActivty,getString(R.string.incorrect_data))
                }
            }

            override fun onFailure(call: Call<LoginOfficalMainResponse>, t: Throwable) {
                hideDilog()
                vibrate(200)
                login_cardview?.startAnimation(shakeAnimation)
                Log.e(TAG, "onFailure: doLogin:", t)
                MyUtils.customAlertToast(this@LogiActivty,getString(R.string.incorrect_data))
            }
        })

    }

    /**
     * Accepts only lowercase letters, digits, dots and underscores. Dots and underscores cannot
     * start or end the name, and two of them cannot appear side by side. So "ab.c1" passes while
     * "_abc", "ab..c", "abc_" and "Abc" fail; null returns false.
     */
    fun validateUserName(username: String?): Boolean {
        val pattern = Pattern.compile("^(?![_.])(?!.*[_.]{2})[a-z0-9._]+(?<![_.])$")
        if (username == null) {
            return false
        }
        val matcher: Matcher = pattern.matcher(username)
        return matcher.matches()
    }

    /**
     * The duration is in milliseconds; every caller in this screen passes 200.
     */
    fun vibrate(duration: Int) {
        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        v.vibrate(duration.toLong())
    }

    /**
     * Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    private fun navigateToDashboard() {
        val bd = Intent(
            this@LogiActivty,
            MainActivity::class.java
        )
        bd.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(bd)
        finish()
    }


    /**
     * Shows the loading overlay and locks the form. The view changes reach the main thread through
     * runOnUiThread and then a further Handler post, so they run after whatever is already queued
     * on the main looper, never synchronously with the caller.
     */
    fun showDilog() {
        Thread(Runnable {
            runOnUiThread(Runnable {
                Handler(Looper.getMainLooper()).post(Runnable {
                    submitButton?.setClickable(false)
                    passwordlayout?.setClickable(false)
                    usernamelayout?.setClickable(false)

                    usernamelayout?.setEnabled(false)
                    passwordlayout?.setEnabled(false)

                    // Reveals the overlay card before the progress bar is configured.
                    showDilog?.setVisibility(View.VISIBLE)
                    // The progress bar is looked up and its logo bitmap decoded on every call, not
                    // once per activity.
                    linkedin_progressBar =
                        findViewById(R.id.linkedin_progressBar)
                    val bitmap: Bitmap = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.logo
                    )
                    linkedin_progressBar?.setProgressImage(bitmap, 26.0f)
                    linkedin_progressBar?.setCircleColor(Color.parseColor("#03a9f4"))
                    linkedin_progressBar?.setArchColor(Color.parseColor("#FFFFFF"))
                    linkedin_progressBar?.setCircleSize(28.0f)
                    linkedin_progressBar?.setArchSize(28.0f)
                }
                )
            }
            )
        }
        ).start()
    }

    /**
     * Reverses showDilog(): it re-enables the inputs and the submit button, and GONE removes the
     * overlay from the layout entirely. The change is posted to the main thread in the same way as
     * showDilog().
     */
    fun hideDilog() {
        Thread(Runnable {
            runOnUiThread(Runnable {
                Handler(Looper.getMainLooper()).post(Runnable {
                    passwordlayout?.setEnabled(true)
                    usernamelayout?.setEnabled(true)
                    submitButton?.setClickable(true)
                    passwordlayout?.setClickable(true)
                    usernamelayout?.setClickable(true)
                    showDilog?.setVisibility(View.GONE)
                }
                )
            }
            )
        }
        ).start()
    }

    /**
     * Shows a modal error dialog whose single OK button closes it.
     */
    fun serverDown() {
        SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
            .setTitleText("Oops...")
            .setContentText(getString(R.string.server_down))
            .setConfirmText("OK")
            .show()
    }

    /**
     * Copies every top-level asset into the app's external files directory. If either user manual
     * is among them, its copied path is recorded through MyUtils. A failed listing returns early,
     * and a failure on one file is logged before the loop moves on to the next.
     */
    private fun copyAssets(flag: Int) {
        val assetManager = assets
        var files: Array<String>? = null
        var newFile: File? = null
        try {
            files = assetManager.list("")
        } catch (e: IOException) {
            Log.e("tag", "Failed to get asset file list.", e)
        }
        // assetManager.list("") can fail and leave files null; in that case nothing is copied.
        if (files == null) {
            return
        }
        for (filename in files) {
            var input: InputStream? = null
            var out: OutputStream? = null
            try {
                input = assetManager.open(filename)
                newFile = File(getExternalFilesDir(null), filename)
                out = FileOutputStream(newFile)
                copyFile(input, out)
            } catch (e: IOException) {
                Log.e("tag", "Failed to copy asset file: $filename", e)
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                }
                if (out != null) {
                    try {
                        out.close()
                        // newFile is assigned before out in the same iteration, so whenever out is
                        // non-null, newFile is too and the !! cannot fail. A manual's path is
                        // recorded only after its output stream closes without an exception.
                        if (newFile!!.path
                                .contains("UserManual_OfficialMobileApp.pdf")
                        ) {
                            MyUtils.setOfficalUserManul(this@LogiActivty, newFile.toString())
                        }
                        if (newFile.path
                                .contains("UserManual_PatientMobileApp.pdf")
                        ) {
                            MyUtils.setPatientUserManul(this@LogiActivty, newFile.toString())
                        }
                    } catch (ignored: IOException) {
                    }
                }
            }
        }
    }

    /**
     * Streams in 1024-byte chunks until read() returns -1, writing only the bytes actually read. A
     * 2500-byte asset is therefore written as 1024, 1024 and 452 bytes. Neither stream is closed
     * here; copyAssets closes both.
     */
    @Throws(IOException::class)
    private fun copyFile(inputStream: InputStream, o: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (inputStream.read(buffer).also { read = it } != -1) {
            o.write(buffer, 0, read)
        }
    }

    // Enter OTP Dilog
    private fun showChatOptionPopUp(mUserName1: String) {
        try {
            // A new sheet is created on every call and stored in dialog, which showSuccess
            // dismisses after a successful verification.
            dialog = BottomSheetDialog(
                this, R.style.chatOptionsBottomSheetDialog
            )
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.pop_up_enter_otp)
            resend_otp = dialog.findViewById(R.id.resend_otp)
            close = dialog.findViewById(R.id.close)
            verifyOTP = dialog.findViewById(R.id.verifyOTP)
            progressBar2 = dialog.findViewById(R.id.progressBar2)
            page_title = dialog.findViewById(R.id.page_title)
            // The title is the enter_code string followed directly by the phone number, with no
            // separator added.
            page_title!!.text = getString(R.string.enter_code)+mUserName1
            otp_one = dialog.findViewById(R.id.otp_one)
            otp_two = dialog.findViewById(R.id.otp_two)
            otp_three = dialog.findViewById(R.id.otp_three)
            otp_four = dialog.findViewById(R.id.otp_four)
            otp_five = dialog.findViewById(R.id.otp_five)
            otp_six = dialog.findViewById(R.id.otp_six)
            close?.setOnClickListener {
                dialog.dismiss()
            }
            // Typing in the first box moves focus to the second. The first box has no backward
            // branch because there is no earlier box to return to.
            otp_one!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_one!!.clearFocus()
                        otp_two!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // For boxes two to five, a non-empty change moves focus forward and an empty one moves
            // it back. The same logic repeats in the watchers below.
            otp_two!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_two!!.clearFocus()
                        otp_three!!.requestFocus()
                    } else {
                        otp_two!!.clearFocus()
                        otp_one!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            otp_three!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_three!!.clearFocus()
                        otp_four!!.requestFocus()
                    } else {
                        otp_three!!.clearFocus()
                        otp_two!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            otp_four!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_four!!.clearFocus()
                        otp_five!!.requestFocus()
                    } else {
                        otp_four!!.clearFocus()
                        otp_three!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            otp_five!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_five!!.clearFocus()
                        otp_six!!.requestFocus()
                    } else {
                        otp_five!!.clearFocus()
                        otp_four!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
            otp_six!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Once the last box is filled, focus is cleared from all six boxes so none
                    // remains active.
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

                override fun afterTextChanged(s: Editable) {}
            })
            // On DEL, an empty box gives up focus, or for later boxes passes it back, while a
            // filled box is cleared. Clearing fires that box's TextWatcher, which also moves focus
            // back: deleting "5" in box three lands on box two. Returning false lets the key event
            // continue to normal handling.
            otp_one!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_one!!.text.toString() == "") {
                            otp_one!!.clearFocus()
                        } else {
                            otp_one!!.setText("")
                        }
                    }
                    return false
                }
            })
            otp_two!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_two!!.text.toString() == "") {
                            otp_two!!.clearFocus()
                            otp_one!!.requestFocus()
                        } else {
                            otp_two!!.setText("")
                        }
                    }
                    return false
                }
            })
            otp_three!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_three!!.text.toString() == "") {
                            otp_three!!.clearFocus()
                            otp_two!!.requestFocus()
                        } else {
                            otp_three!!.setText("")
                        }
                    }
                    return false
                }
            })
            otp_four!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_four!!.text.toString() == "") {
                            otp_four!!.clearFocus()
                            otp_three!!.requestFocus()
                        } else {
                            otp_four!!.setText("")
                        }
                    }
                    return false
                }
            })
            otp_five!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_five!!.text.toString() == "") {
                            otp_five!!.clearFocus()
                            otp_four!!.requestFocus()
                        } else {
                            otp_five!!.setText("")
                        }
                    }
                    return false
                }
            })
            otp_six!!.setOnKeyListener(object : OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_six!!.text.toString() == "") {
                            otp_six!!.clearFocus()
                            otp_five!!.requestFocus()
                        } else {
                            otp_six!!.setText("")
                        }
                    }
                    return false
                }
            })
            // The done key on the last box submits the code. The six texts are joined in order, so
            // "1","2","3","4","5","6" gives "123456". An empty box simply drops out, so a blank
            // box four yields "12356".
            otp_six!!.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val otp = otp_one!!.text.toString() + otp_two!!.text.toString() + otp_three!!.text.toString() + otp_four!!.text.toString() + otp_five!!.text.toString() + otp_six!!.text
                    val verifyOtpPresenterImp = VerifyOtpPresenterImp(this@LogiActivty, mUserName1, otp)
                    verifyOtpPresenterImp.init()
                    return@setOnEditorActionListener true
                }
                false
            }
            // The verify button submits the code the same way as the keyboard's done action.
            verifyOTP?.setOnClickListener {
                val otp = otp_one!!.text.toString() + otp_two!!.text.toString() + otp_three!!.text.toString() + otp_four!!.text.toString() + otp_five!!.text.toString() + otp_six!!.text
                val verifyOtpPresenterImp = VerifyOtpPresenterImp(this@LogiActivty, mUserName1, otp)
                verifyOtpPresenterImp.init()
            }
            val window = dialog.window
            val wlp = window!!.attributes
            // Clears only the dim-behind bit with and/inv, leaving the other window flags as they
            // are, so the screen behind the sheet is not darkened.
            wlp.flags = wlp.flags and (WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv())
            // The sheet can be closed with back or by tapping outside it, in addition to the close
            // icon.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this@LogiActivty, "Unable to show chat options", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Called by the presenters; it sets the loading text before showing the overlay.
     */
    override fun showLoadingLayout() {
        dilogText.text = getString(R.string.loading_message)
        showDilog()
    }

    override fun hideLoadingLayout() {
        hideDilog()
    }

    /**
     * Moves the code flow on by the runtime type of the presenter's result. Each check is a
     * separate if, so the branches are independent tests, not an else-chain.
     */
    override fun showSuccess(obj: Any) {
        if (obj is FetchedUserInfo) {
            // A non-empty user list means the number is registered, so a code request is started.
            // An empty list only shows the not-registered toast.
            if (obj.response.size > 0) {
                val loginOtpPresenterImp =
                    LoginOtpPresenterImp(this@LogiActivty, mUserName1)
                loginOtpPresenterImp.init()
            } else {
                MyUtils.customAlertToast(this@LogiActivty,getString(R.string.not_register))
            }
        }
        if (obj is DefaultResponse) {
            MyUtils.customToast(this@LogiActivty,getString(R.string.otp_sent))
            // progressBar2 is looked up inside showChatOptionPopUp, so the sheet must be built
            // before its progress bar is hidden on the next line.
            showChatOptionPopUp(mUserName1)
            progressBar2!!.visibility = View.GONE
        }
        if (obj is OtpResponse) {
            // The status comparison is exact and case-sensitive: only "Success" opens the sheet.
            // In that case details is stored as the reference id.
            if (obj.status == "Success") {
                MyUtils.customToast(this@LogiActivty,getString(R.string.otp_sent))
                MyUtils.setRefrensID(this@LogiActivty, obj.details)
                showChatOptionPopUp(mUserName1)
            } else {
                MyUtils.customAlertToast(this@LogiActivty,getString(R.string.otp_failed))
            }
            progressBar2?.visibility = View.GONE
        }
        if (obj is OtpVerifyResponse) {
            // The number and password are written before the status is checked, so they are stored
            // even when the code is rejected.
            MyUtils.setMobileNO(this@LogiActivty, mUserName1)
            MyUtils.setPassword(mPassword1)
            if (obj.status != "Success") {
                MyUtils.customAlertToast(this@LogiActivty,getString(R.string.invalid_otp))
            } else {
                dialog.dismiss()
                // With the patient option checked, the session is set to "1" here. Otherwise this
                // block is skipped, and loginSesion is whatever MyUtils already held, so
                // navigation happens only if that earlier value is "1".
                if (customer.isChecked){
                    MyUtils.setLoginSession(this@LogiActivty,"1")
                    MyUtils.setUserList(this@LogiActivty, "")
                }
                MyUtils.customToast(this@LogiActivty,getString(R.string.login_sucess))
                var loginSesion=MyUtils.getLoginSession(this@LogiActivty)
                if (loginSesion == "1") {
                    // Marks the session as a code login ("0"), in contrast to the "1" written by
                    // the password login.
                    MyUtils.setLoginViaOtp(this@LogiActivty,"0")
                    val bd = Intent(
                        this@LogiActivty,
                        MainActivity::class.java
                    )
                    startActivity(bd)
                    finish()
                } else {
                    // When verification succeeds but the session is not "1", the server's details
                    // text is shown instead of navigating.
                    MyUtils.customAlertToast(this@LogiActivty,obj.details)
                }
            }
        }
    }

    /**
     * Hides the loader before reporting, so the form is usable again after a presenter error.
     */
    override fun showFailure(error: String) {
        hideDilog()
        MyUtils.customAlertToast(this@LogiActivty,error)
    }

    /**
     * Handled the same way as showFailure: the loader is hidden and the message is shown as a
     * toast.
     */
    override fun authFailure(error: String) {
        hideDilog()
        MyUtils.customAlertToast(this@LogiActivty,error)
    }

    // Get Location
    protected fun requestLocation() {
        val gps = GPSTracker(this@LogiActivty)
        // check if GPS enabled
        if (gps.isGPSTrackingEnabled) {
            val latitude = gps.latitude
            val longitude = gps.longitude
            MyUtils.setLatitude(this@LogiActivty, latitude.toString())
            MyUtils.setLongiTute(
                this@LogiActivty, longitude.toString()
            )
        } else {
            gps.showSettingsAlert()
        }
    }

    // INITALIZING THE Locale AND LANGUAGE
    fun setLanguageForAppHindi(lang: String) {
        // The locale comes from the lang argument, so this function applies whatever code it is
        // given, not only Hindi.
        val locale = Locale(lang)
        val resources: Resources = resources
        val conf: Configuration = resources.configuration
        conf.locale = locale
        // Applies the locale to this Resources configuration, then starts a fresh LogiActivty and
        // finishes this one so the layout is inflated again with the new strings.
        resources.updateConfiguration(conf, resources.displayMetrics)
        val refresh = Intent(this@LogiActivty, LogiActivty::class.java)
        startActivity(refresh)
        finish()
    }

    /**
     * Has the same body as setLanguageForAppHindi; the two differ only in name, and the lang
     * argument decides the locale.
     */
    fun setLanguageForAppEnglish(lang: String) {
        val locale = Locale(lang)
        val resources: Resources = resources
        val conf: Configuration = resources.configuration
        conf.locale = locale
        resources.updateConfiguration(conf, resources.displayMetrics)
        val refresh = Intent(this@LogiActivty, LogiActivty::class.java)
        startActivity(refresh)
        finish()
    }
}

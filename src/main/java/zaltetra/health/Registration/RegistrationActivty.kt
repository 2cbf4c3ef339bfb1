/*
 * Runs patient sign-up on one screen. The form is checked field by field and a registration
 * request is built. An OTP is requested for the mobile number, and only after the code is verified
 * is the patient created and the user moved to MainActivity. The activity passes itself as
 * MainView to each presenter, and showSuccess branches on the response type to move to the next
 * step. The gender list is loaded in onCreate, and createPatientData is filled at submit time and
 * read when the OTP is confirmed, which makes it the state that links the steps.
 */
package zaltetra.health.Registration

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Brivitia.Presenter.GetAllStatus.GetAdminiSexPresenterImp
import com.Brivitia.Presenter.GetAllStatus.RegisterPatientPresenterImp
import com.Brivitia.Presenter.GetAllStatus.RegistrationOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.VerifyOtpPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MainActivity
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex.AdminSexInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest
import zaltetra.health.PatientConsole.Fragment.Model.VerifyOtpOnlyResponse
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils
import zaltetra.masha.view.MainView

/**
 * Implements MainView so that presenters built with this activity can report loading, success and
 * failure. The form, the OTP sheet and the date popup all share this one instance's fields.
 */
class RegistrationActivty : AppCompatActivity(), MainView {
    /**
     * Set only in the KITKAT branch of onCreate, so it stays null on older releases.
     */
    internal var w: Window? = null
    private var backbtn: ImageView? = null
    private var submit: TextView? = null
    private var page_title: TextView? = null
    private var mobileNolayout: TextInputLayout? = null
    private var mobileNo: TextInputEditText? = null
    /**
     * userNameData is captured on every submit tap. userMobileNOData is set only after validation
     * passes; it is later shown in the OTP sheet title and saved after registration.
     */
    private var  userNameData: String? = null
    private var  userMobileNOData: String? = null
    private val isCancelled = false

    /**
     * The six single-digit OTP boxes live in the bottom sheet, so they stay null until
     * showChatOptionPopUp runs.
     */
    private var otp_one: EditText? = null
    private var otp_two: EditText? = null
    private var otp_three: EditText? = null
    private var otp_four: EditText? = null
    private var otp_five: EditText? = null
    private var otp_six: EditText? = null
    private var resend_otp: TextView? = null
    private var verifyOTP: TextView? = null
    private var close: ImageView? = null
    private var progressBar: CustomProgressDialogue? = null
    /**
     * The spinner inside the OTP sheet, separate from the full-screen progressBar that
     * showLoadingLayout and hideLoadingLayout drive.
     */
    private var progressBar2: ProgressBar? = null
    private var dialog: BottomSheetDialog? = null
    private var datePickerPopup: DatePickerPopup? = null
    private var datepicker1_dob: LinearLayout? = null
    private var datePicker_dob: SmartMaterialSpinner<String>? = null
    /**
     * Two-digit day and month strings built by the date listener; for example, day 5 becomes "05".
     */
    private var days: String? = null
    private var months: String? = null
    /**
     * dobData holds the first space-separated word of MyUtils.getAge's result, and dobServer holds
     * the picked date as year-month-day.
     */
    var dobData: String? = null
    private var dobServer: String? = null

    private var usernamelayout: TextInputLayout? = null
    private var username: TextInputEditText? = null
    private var passwordlayout: TextInputLayout? = null
    private var password: TextInputEditText? = null
    private var age: TextInputEditText? = null
    private var agelayout: TextInputLayout? = null
    private var confrimPassword: TextInputEditText? = null
    private var confrimPasswordlayout: TextInputLayout? = null

    private var gender: SmartMaterialSpinner<String>? = null
    /**
     * Last position reported by the gender listener. Position 0 is the placeholder added ahead of
     * the loaded names, so list entry n sits at position n+1.
     */
    private var gendderPostion: Int = 0

    /**
     * Built when the object is constructed, from the application context and before onCreate. Each
     * AdminSexInfo response appends to it without clearing it first.
     */
    var genderAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)


    /**
     * Filled on a valid submit and sent only after OTP verification succeeds, so it carries the
     * values of the last valid submit.
     */
    var createPatientData = PatientCreateRequest()
    /**
     * Starts empty and is replaced by the AdminSexInfo response. Submit reads its response list to
     * turn a spinner position into an id.
     */
    var genderListData = AdminSexInfo()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize mode shrinks the layout when the keyboard opens, so the lower fields stay
        // reachable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w = window
            w?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            w?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Lets the window draw its own status bar background and paints it with the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorPrimary)
        }
        setContentView(R.layout.activity_registrtion)
        progressBar = CustomProgressDialogue(this@RegistrationActivty)
        // Cancelable, so the back key can dismiss the loading dialog.
        progressBar!!.setCancelable(true)

        backbtn = findViewById(R.id.backbtn)

        //edit box binding
        age = findViewById(R.id.age)
        agelayout = findViewById(R.id.agelayout)
        confrimPasswordlayout = findViewById(R.id.confrimPasswordlayout)
        confrimPassword = findViewById(R.id.confrimPassword)

        mobileNolayout = findViewById(R.id.mobileNolayout)
        mobileNo = findViewById(R.id.mobileNo)
        password = findViewById(R.id.password)
        passwordlayout = findViewById(R.id.passwordlayout)
        usernamelayout = findViewById(R.id.txtUserNamelayou)
        username = findViewById(R.id.username)
        datepicker1_dob = findViewById(R.id.datepicker1_dob)
        submit = findViewById(R.id.submit)
        gender = findViewById(R.id.gender)
        datePicker_dob = findViewById(R.id.datePicker_dob)


        //submit btn clicked

        if (backbtn != null) {
            backbtn!!.setOnClickListener { finish() }
        }
        if (submit != null) {
            // Validation runs in a fixed order and stops at the first failing field, so each tap
            // shows at most one message. The order is name, gender, mobile, password, age,
            // confirmation, then match.
            submit!!.setOnClickListener {

                userNameData = username!!.getText().toString()
                 val txtMobile=mobileNo!!.getText().toString()
                 val txtpassword=password!!.getText().toString()
                 val ageText=age!!.getText().toString()
                 val  txtconfrimPasswordlayout=confrimPassword!!.getText().toString()
                 // A null selection, as when no gender list has loaded, falls back to the
                 // placeholder text and so fails the gender check below.
                 val  genderText :String= gender!!.getSelectedItem() as String? ?: getString(R.string.plesae_select_gender)
                 val shake = AnimationUtils.loadAnimation(this@RegistrationActivty, R.anim.shake)
                 val fetchedUserSubInfo: FetchedUserSubInfo = FetchedUserSubInfo()

                // Setting the error to a single space puts the layout into its error style with no
                // inline text. The message goes to the toast instead, with a shake and a 200 ms
                // vibration.
                if (userNameData!!.length == 0) {
                    username!!.requestFocus()
                    usernamelayout!!.error= " "
                    usernamelayout!!.requestFocus()
                    usernamelayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty,getString(R.string.name))
                } else if(genderText==getString(R.string.plesae_select_gender)){
                    gender!!.requestFocus()
                    gender!!.requestFocus()
                    gender!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty,getString(R.string.select_gender))
                }else if (txtMobile.length == 0 ) {
                    mobileNo!!.requestFocus()
                    mobileNolayout!!.setError(" ")
                    mobileNolayout!!.requestFocus()
                    mobileNolayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty,getString(R.string.valid_mobile_no))
                }else if (txtMobile.length <= 9 ) {
                    mobileNo!!.requestFocus()
                    mobileNolayout!!.setError(" ")
                    mobileNolayout!!.requestFocus()
                    mobileNolayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty,getString(R.string.valid_mobile_no))
                }

                else if ( txtpassword.length == 0) {
                    password!!.requestFocus()
                    passwordlayout!!.setError(" ")
                    passwordlayout!!.requestFocus()
                    passwordlayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty, "Please enter valid Password")
                }
                else if ( ageText.length == 0) {
                    age!!.requestFocus()
                    agelayout!!.setError(" ")
                    agelayout!!.requestFocus()
                    agelayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(this@RegistrationActivty, getString(R.string.enter_age))
                }

                else if ( txtconfrimPasswordlayout.length == 0) {
                    confrimPassword!!.requestFocus()
                    confrimPasswordlayout!!.setError(" ")
                    confrimPasswordlayout!!.requestFocus()
                    confrimPasswordlayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(
                        this@RegistrationActivty,
                        getString(R.string.enter_new_confirm_password)
                    )
                }
                else if ( txtpassword != txtconfrimPasswordlayout) {
                    password!!.requestFocus()
                    passwordlayout!!.setError(" ")
                    passwordlayout!!.requestFocus()
                    passwordlayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(
                        this@RegistrationActivty,
                        getString(R.string.new_conifrm_not_match)
                    )

                }
                else {
                    // Stored so it can appear in the OTP sheet title and be saved as the login
                    // mobile after registration.
                    userMobileNOData=txtMobile

                    createPatientData.setMobileNumber(txtMobile)
                    // Date of birth comes from the age text through MyUtils.getDateAccAge, not
                    // from dobServer. The picker affects it only through the age it writes into
                    // the age field.
                    createPatientData.setDateOfBirth(MyUtils.getDateAccAge(ageText))
                    createPatientData.setAge(ageText)
                    createPatientData.setPassword(txtpassword)
                    createPatientData.setReligenID("1")
                    createPatientData.setPatientName(userNameData)

                    // the first spinner entry is the placeholder, so the list index is one less
                    var index=gendderPostion
                    // Position 2 maps to response index 1. The gender check above stops position 0
                    // from reaching this line, because that position shows the placeholder.
                    var gender= (genderListData.getResponse().get((index-1))).administrativeSexId
                    createPatientData.setGender(gender.toString())


                    // The OTP is requested only when permissions are already granted. Otherwise
                    // this tap only asks for them with request code 123 and sends no OTP request.
                    if (!PrefUtils.checkPerms(this@RegistrationActivty, *PrefUtils.getOnStartPermsList())) {
                        PrefUtils.requestPerms(this@RegistrationActivty, 123, *PrefUtils.getOnStartPermsList())
                    }
                    else{

                        // Requests an OTP for the typed number. An OtpResponse that reaches
                        // showSuccess opens the code sheet.
                        RegistrationOtpPresenterImp(this@RegistrationActivty, txtMobile).init()
                    }


                }

            }
        }




        //for date picker

        val datePickerAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)

        // The selectable range runs from the 1900 start date to the 2050 end date, and the picker
        // opens on the current time.
        datePickerPopup = DatePickerPopup.Builder()
            .from(this@RegistrationActivty)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25))
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1900, 0, 1))
            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {
                    // Pads to two digits: day 5 gives "05" and day 12 gives "12".
                    if (day.toString().length == 1) {
                        days = "0$day"
                    } else {
                        days = "" + day
                    }
                    // The listener adds one to the picker's month, so month 2 becomes "03" and
                    // month 11 becomes "12".
                    if ((month + 1).toString().length == 1) {
                        months = "0" + (month + 1)
                    } else {
                        months = "" + (month + 1)
                    }
                    // A positive difference rejects the date with a toast and leaves the spinner,
                    // the age field and dobServer unchanged.
                    val dateValidation = MyUtils.calculateDateDiffer("$days/$months/$year")

                    if (dateValidation > 0) {
                        MyUtils.customAlertToast(
                            this@RegistrationActivty,
                            getString(R.string.valid_date)
                        )
                    } else {

                        // The spinner only displays the picked date. Its adapter is cleared and
                        // refilled with one entry, such as "05/03/1990", then selected, while
                        // dobServer keeps "1990-03-05".
                        datePickerAdapter.clear()
                        dobServer = "$year-$months-$days"
                        datePickerAdapter.add("$days/$months/$year")
                        datePicker_dob!!.setAdapter(datePickerAdapter)
                        datePicker_dob!!.setSelection(0)

                        // The computed age text goes into the age field, which is what submit
                        // reads.
                        age!!.setText("" + MyUtils.getAge("$year-$months-$days"))
                        // Splitting on spaces keeps the first word in dobData; a result with no
                        // space is kept whole.
                        val result: Array<String> = MyUtils.getAge("$year-$months-$days").split(" ").toTypedArray()
                        dobData = result[0]

                    }
                }
            })
            .build()
        if (datepicker1_dob != null) {
            // Tapping the row opens the popup, and the listener above applies the chosen date.
            datepicker1_dob!!.setOnClickListener { datePickerPopup!!.show() }
        }


        // Loads the gender choices, which the AdminSexInfo branch of showSuccess puts into the
        // spinner.
        GetAdminiSexPresenterImp(this@RegistrationActivty)
            .init()


        // Records the raw spinner position, including 0 for the placeholder, for submit to map to
        // an id.
        gender!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                gendderPostion=i
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })

        // Asks for the start-up permissions early with request code 123; submit checks them again.
        if (!PrefUtils.checkPerms(this@RegistrationActivty, *PrefUtils.getOnStartPermsList())) {
            PrefUtils.requestPerms(this@RegistrationActivty, 123, *PrefUtils.getOnStartPermsList())
        }




    }


    /**
     * Vibrates for the given number of milliseconds. Every failed validation calls it with 200.
     */
    public fun vibrate(value: Int) {
        (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(value.toLong())
    }


    /**
     * Builds and shows the OTP bottom sheet, binding its views into fields that showSuccess later
     * reads with !!. It must therefore run before any OtpVerifyResponse or VerifyOtpOnlyResponse
     * is handled. The mobileNo parameter is what verification sends, while the title shows
     * userMobileNOData.
     */
    private fun showChatOptionPopUp(mobileNo: String) {
        try {
            dialog = BottomSheetDialog(this@RegistrationActivty, R.style.chatOptionsBottomSheetDialog)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.pop_up_enter_otp)

            progressBar2 = dialog!!.findViewById(R.id.progressBar2)
            page_title = dialog!!.findViewById(R.id.page_title)
            page_title!!.setText(getString(R.string.enter_code) + userMobileNOData.toString())
            progressBar2!!.setVisibility(View.GONE)
            resend_otp = dialog!!.findViewById(R.id.resend_otp)
            verifyOTP = dialog!!.findViewById(R.id.verifyOTP)
            close = dialog!!.findViewById(R.id.close)
            otp_one = dialog!!.findViewById(R.id.otp_one)
            otp_two = dialog!!.findViewById(R.id.otp_two)
            otp_three = dialog!!.findViewById(R.id.otp_three)
            otp_four = dialog!!.findViewById(R.id.otp_four)
            otp_five = dialog!!.findViewById(R.id.otp_five)
            otp_six = dialog!!.findViewById(R.id.otp_six)
            if (close != null) {
                // Closing only dismisses the sheet; the collected registration data stays in
                // createPatientData.
                close!!.setOnClickListener { dialog!!.dismiss() }
            }
            // Typing a digit moves focus to the next box, so six keystrokes fill the boxes from
            // left to right. Emptying a box from the second one on moves focus back one box.
            otp_one!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_one!!.clearFocus()
                        otp_two!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            otp_two!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_two!!.clearFocus()
                        otp_three!!.requestFocus()
                    } else {
                        otp_two!!.clearFocus()
                        otp_one!!.requestFocus()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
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

                override fun afterTextChanged(s: Editable?) {}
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

                override fun afterTextChanged(s: Editable?) {}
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

                override fun afterTextChanged(s: Editable?) {}
            })
            otp_six!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A digit in the last box clears focus from every box, leaving the code ready
                    // to send. Emptying the last box steps back to box five.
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

                override fun afterTextChanged(s: Editable?) {}
            })
            // On delete, a filled box is emptied, and an empty box hands focus to the box before
            // it (the first box just loses focus). Returning false lets the key event continue to
            // default handling.
            otp_one!!.setOnKeyListener(object : View.OnKeyListener {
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
            otp_two!!.setOnKeyListener(object : View.OnKeyListener {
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
            otp_three!!.setOnKeyListener(object : View.OnKeyListener {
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
            otp_four!!.setOnKeyListener(object : View.OnKeyListener {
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
            otp_five!!.setOnKeyListener(object : View.OnKeyListener {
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
            otp_six!!.setOnKeyListener(object : View.OnKeyListener {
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

            if (verifyOTP != null) {
                verifyOTP!!.setOnClickListener {
                    // Shows the sheet's own spinner. The OtpResponse, OtpVerifyResponse success
                    // and VerifyOtpOnlyResponse branches hide it again; the OtpVerifyResponse
                    // failure branch does not.
                    progressBar2!!.setVisibility(View.VISIBLE)
                    val view = this@RegistrationActivty
                    // Joins the six boxes in order, so 1,2,3,4,5,6 gives "123456". Empty boxes add
                    // nothing, so a partly filled code is sent shorter than six characters.
                    val code =
                        otp_one!!.text.toString() + otp_two!!.text.toString() + otp_three!!.text.toString() + otp_four!!.text.toString() + otp_five!!.text.toString() + otp_six!!.text
                    VerifyOtpPresenterImp(view, mobileNo, code).init()
                }
            }

            // The keyboard's done action on the last box does the same as the verify button and
            // consumes the event; any other action returns false.
            otp_six!!.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    progressBar2!!.setVisibility(View.VISIBLE)
                    val view = this@RegistrationActivty
                    val code = otp_one!!.text.toString() + otp_two!!.text.toString() + otp_three!!.text.toString() + otp_four!!.text.toString() + otp_five!!.text.toString() + otp_six!!.text
                    VerifyOtpPresenterImp(view, mobileNo, code).init()
                    return@setOnEditorActionListener true

                }
                false
            }

            // Masks out only the dim-behind bit, so the screen behind the sheet is not darkened
            // and the other window flags stay as they were.
            dialog!!.getWindow()!!.getAttributes().flags =
                dialog!!.getWindow()!!.getAttributes().flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()

            dialog!!.setCancelable(true)
            // Touching outside the sheet or pressing back dismisses it.
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
        } catch (e: Exception) {
            // Any exception while building the sheet, such as a missing view hitting !!, is caught
            // here and reported with a short toast.
            e.printStackTrace()
            Toast.makeText(this@RegistrationActivty,"Unable to show chat options",Toast.LENGTH_SHORT).show()
        }
    }



    /**
     * Shows the full-screen dialog created in onCreate; this needs onCreate to have run, since
     * progressBar is read with !!.
     */
    override fun showLoadingLayout() {
        progressBar!!.show()
    }

    override fun hideLoadingLayout() {
        progressBar!!.hide()
    }

    /**
     * Each if tests one response type, so a response runs the branch for its type. In the normal
     * flow AdminSexInfo arrives at start, then OtpResponse, then OtpVerifyResponse or
     * VerifyOtpOnlyResponse, then PatientCreateResponse.
     */
    override fun showSuccess(response: Any) {

        if (response is PatientCreateResponse) {

            MyUtils.customToast(this@RegistrationActivty,getString(R.string.registration_sucessfully))
            // Saves the mobile, marks the login session with "1" and resets the user list to empty
            // before leaving.
            MyUtils.setMobileNO(this@RegistrationActivty,userMobileNOData)
            MyUtils.setLoginSession(this@RegistrationActivty, "1");
            MyUtils.setUserList(this@RegistrationActivty, "")

            val MainActivityIntent = Intent(this@RegistrationActivty, MainActivity::class.java)
            startActivity(MainActivityIntent)
            // Finishing removes registration from the back stack, so pressing back in MainActivity
            // does not return here.
            this.finish()
            finish()

        }

        if (response is OtpResponse) {
            // Only the exact status "Success" counts; anything else, including a different case,
            // shows the failure toast.
            if (response.status == "Success") {
                MyUtils.customToast(
                    this@RegistrationActivty,
                    getString(R.string.otp_sent)
                )

                // The response's details value is saved as the reference id before the sheet
                // opens.
                MyUtils.setRefrensID(
                    this@RegistrationActivty, response.details
                )

                // The number handed to the sheet, and later to verification, is read back through
                // MyUtils.getMobileNO rather than from the typed field.
                val MobileNo = MyUtils.getMobileNO(this@RegistrationActivty)
                showChatOptionPopUp(MobileNo);
            } else {
                MyUtils.customAlertToast(
                    this@RegistrationActivty,
                    getString(R.string.otp_failed)
                )
            }
            // Uses ?. because the sheet's spinner does not exist yet the first time an OtpResponse
            // arrives.
            progressBar2?.setVisibility(View.GONE)
        }
        if (response is OtpVerifyResponse) {
            if (response.status != "Success") {
                MyUtils.customAlertToast(this@RegistrationActivty,getString(R.string.invalid_otp))
            } else {

                // Needs the sheet to be built, since progressBar2 and dialog are read with !!.
                progressBar2!!.setVisibility(View.INVISIBLE)
                MyUtils.customToast(this@RegistrationActivty, getString(R.string.otp_verify))

                // Sends the request built at submit; the resulting PatientCreateResponse branch
                // completes the flow.
                RegisterPatientPresenterImp(this@RegistrationActivty, createPatientData).
                init()

                dialog!!.dismiss()

            }
        }
        // No status is checked here, unlike OtpVerifyResponse: receiving this type alone moves on
        // to registration.
        if (response is VerifyOtpOnlyResponse) {
            progressBar2!!.setVisibility(View.GONE)
            MyUtils.customToast(this@RegistrationActivty, getString(R.string.otp_verify))

            RegisterPatientPresenterImp(this@RegistrationActivty, createPatientData).
            init()

            dialog!!.dismiss()

        }


        if(response is AdminSexInfo){

            genderListData=response
            // The placeholder goes first, so spinner positions run one ahead of list indices,
            // which submit relies on.
            genderAdapter.add(getString(R.string.plesae_select_gender))

            // getResponse() is read with !!, so a null list throws at this point.
            for (adminSexSubListInfo in genderListData.getResponse()!!) {
                genderAdapter.add(adminSexSubListInfo.administrativeSexName)
            }
            gender!!.setAdapter(genderAdapter)
            // Selecting position 0 shows the placeholder until the user picks a gender.
            gender!!.setSelection(0)

        }

    }

    /**
     * Hides the full-screen dialog and shows the error text. The OTP sheet's spinner keeps
     * whatever visibility it had.
     */
    override fun showFailure(error: String) {
        progressBar!!.hide()
        MyUtils.customAlertToast(this@RegistrationActivty, error)

    }

    /**
     * Handled the same way as showFailure: the dialog is hidden and the error is shown as an alert
     * toast.
     */
    override fun authFailure(error: String) {
        progressBar!!.hide()
        MyUtils.customAlertToast(this@RegistrationActivty, error)

    }

}

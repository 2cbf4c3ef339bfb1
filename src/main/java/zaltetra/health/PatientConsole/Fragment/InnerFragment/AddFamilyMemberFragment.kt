/*
 * Collects a family member's name, gender and age, where the age is typed as years, months or days
 * or is filled in from a picked birth date, and submits a patient-creation request built from
 * those values. Gender choices are fetched when the view is built and fill a spinner whose first
 * row is a prompt; the submit handler maps the chosen row back into that fetched list. Replies
 * come back through the MainView callbacks, where showSuccess branches on the reply's type. A
 * created patient pops the screen, an OTP reply opens a six-box code sheet, and a verified code
 * re-sends the stored request. The request object, the fetched gender list and the selected row
 * are shared across these paths, so the gender list has to arrive before a submit can map a
 * choice.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.Brivitia.Presenter.GetAllStatus.GetAdminiSexPresenterImp
import com.Brivitia.Presenter.GetAllStatus.RegisterPatientPresenterImp
import com.Brivitia.Presenter.GetAllStatus.VerifyOtpPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse
import zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex.AdminSexInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest
import zaltetra.health.PatientConsole.Fragment.Model.VerifyOtpOnlyResponse
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView
import java.security.SecureRandom

/**
 * Acts as the view side for the presenters it creates, passing itself to each one so their
 * outcomes land in the MainView overrides below.
 */
class AddFamilyMemberFragment : Fragment(), MainView {

    private var submit: TextView? = null
    private var age: TextInputEditText? = null
    private var agelayout: TextInputLayout? = null
    private var mobileNo: TextInputEditText? = null
    private var mobileNolayout: TextInputLayout? = null
    private var username: TextInputEditText? = null
    private var usernamelayout: TextInputLayout? = null
    /**
     * Blocking "Please wait." dialog that the user can cancel; lateinit, so it exists only after
     * onCreateView has run.
     */
    lateinit var progressBar: ProgressDialog
    /**
     * After the gender fetch it holds the prompt string at index 0, followed by each fetched
     * gender name in the order the reply lists them.
     */
    var genderAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )
    private var gender: SmartMaterialSpinner<String>? = null
    /**
     * Starts as an empty AdminSexInfo and is replaced by the fetched reply in showSuccess; submit
     * reads its response list by index.
     */
    var genderListData: AdminSexInfo = AdminSexInfo()
    /**
     * A single request instance for the fragment's lifetime: submit fills it, and both OTP-success
     * branches send this same filled instance again.
     */
    var createPatientData: PatientCreateRequest = PatientCreateRequest()
    /**
     * Spinner row of the chosen gender, counting the prompt row, so 0 means no gender has been
     * chosen.
     */
    private var gendderPostion = 0
    private var dialog: BottomSheetDialog? = null
    private var otp_one: EditText? = null
    private var otp_two: EditText? = null
    private var otp_three: EditText? = null
    private var otp_four: EditText? = null
    private var otp_five: EditText? = null
    private var otp_six: EditText? = null
    private var verifyOTP: TextView? = null
    private var close: ImageView? = null
    private var page_title: TextView? = null
    private var resend_otp: TextView? = null
    private var progressBar2: ProgressBar? = null
    private var userNameData: String? = null
    /**
     * Set in onDestroy and checked on every countdown tick, so a running timer stops itself at its
     * next tick.
     */
    private var isCancelled = false
    private var datePicker_dob: SmartMaterialSpinner<String>? = null
    private var datepicker1_dob: LinearLayout? = null
    /**
     * First space-separated token of MyUtils.getAge for the picked birth date, which is the same
     * value written into the age field.
     */
    var dobData: String? = null
    private var datePickerPopup: DatePickerPopup? = null
    private var months: String? = null
    private var days: String? = null
    /**
     * Picked birth date as year-month-day with a two-digit month and day, for example 2020-03-05.
     */
    private var dobServer: String? = null
    private var radioGroup: RadioGroup? = null
    private var yearsRadioButton: RadioButton? = null
    private var monthsRadioButton: RadioButton? = null
    private var daysRadioButton: RadioButton? = null
    /**
     * Unit of the typed age: "1" years, "2" months, "3" days, as set by the radio listener below.
     */
    private var dobType: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_addfamily, container, false)

        // Built here and not at declaration because activity is only available once the fragment
        // is attached.
        progressBar = ProgressDialog(activity)
        progressBar.setCancelable(true)
        progressBar.setMessage("Please wait.")

        radioGroup = view.findViewById(R.id.radioGroup)
        yearsRadioButton = view.findViewById(R.id.yers)
        monthsRadioButton = view.findViewById(R.id.month)
        daysRadioButton = view.findViewById(R.id.days)
        // Checking years and setting dobType to "1" together keeps the stored unit matched to the
        // visible radio state before the user touches it.
        yearsRadioButton!!.isChecked = true
        dobType = "1"


        // Any checked id other than the three buttons leaves dobType unchanged.
        radioGroup!!.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.yers -> dobType = "1"
                R.id.month -> dobType = "2"
                R.id.days -> dobType = "3"
            }
        }

        age = view.findViewById(R.id.age)
        agelayout = view.findViewById(R.id.agelayout)
        mobileNolayout = view.findViewById(R.id.mobileNolayout)
        mobileNo = view.findViewById(R.id.mobileNo)
        usernamelayout = view.findViewById(R.id.txtUserNamelayou)

        username = view.findViewById(R.id.username)
        datepicker1_dob = view.findViewById(R.id.datepicker1_dob)
        submit = view.findViewById(R.id.submit)
        gender = view.findViewById(R.id.gender)
        datePicker_dob = view.findViewById(R.id.datePicker_dob)

        // The mobile number is prefilled from the value MyUtils keeps for the current activity;
        // the user can still edit it before submit.
        mobileNo!!.setText(MyUtils.getMobileNO(activity))

        if (submit != null) {
            // Validation runs in a fixed order (name, then gender, then age, then the unit range)
            // and stops at the first failure with a shake, a 200 ms vibration and an alert toast.
            submit!!.setOnClickListener { v ->
                userNameData = username!!.text.toString()
                val getPhone = mobileNo!!.getText().toString()
                val getAge = age!!.getText().toString()
                val getGender = gender!!.getSelectedItem()


                val shake: Animation =
                    AnimationUtils.loadAnimation(activity, R.anim.shake)


                val fetchedUserInfo = FetchedUserSubInfo();

                if (userNameData!!.isEmpty()) {
                    username!!.requestFocus()
                    // A single-space error puts the layout into its error state with no visible
                    // inline text; the real message is shown by the toast below.
                    usernamelayout!!.error =
                        " "
                    usernamelayout!!.requestFocus()
                    usernamelayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(activity, getString(R.string.enter_name))

                }else if (getGender.equals(getString(R.string.select_gender))) {
                    gender!!.requestFocus()
                    gender!!.requestFocus()
                    gender!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(activity, getString(R.string.plesae_select_gender))
                } else if (getAge.isEmpty()) {
                    age!!.requestFocus()
                    agelayout!!.error = " "
                    agelayout!!.requestFocus()
                    agelayout!!.startAnimation(shake)
                    vibrate(200)
                    MyUtils.customAlertToast(activity, getString(R.string.enter_age))
                } else {


                    // The range is checked only for days and months; a year value has no upper
                    // bound here. Example: 40 with days selected shows the day_value alert and
                    // sends nothing, while 12 with months selected passes.
                    if (dobType == "3" && getAge.toInt() > 31) {
                        MyUtils.customAlertToast(activity, getString(R.string.day_value))
                        return@setOnClickListener
                    }

                    if (dobType == "2" && getAge.toInt() > 12) {
                        MyUtils.customAlertToast(activity, getString(R.string.month_value))
                        return@setOnClickListener
                    }

                    createPatientData.setMobileNumber(getPhone)
                    // The birth date sent comes from MyUtils.getDateAccAge using the typed number
                    // and the current unit code.
                    createPatientData.setDateOfBirth(MyUtils.getDateAccAge(getAge, dobType))
                    createPatientData.setAge(getAge)
                    // Each accepted submit generates a new random password for the request.
                    createPatientData.setPassword(generatePassword())
                    createPatientData.setReligenID("1")
                    createPatientData.setPatientName(userNameData)
                    // spinner position 0 is the "select gender" placeholder
                    createPatientData.setGender("" + (genderListData.response.get(gendderPostion - 1).administrativeSexId))

                    // A successful creation comes back to showSuccess as a PatientCreateResponse,
                    // which pops this screen.
                    RegisterPatientPresenterImp(this, createPatientData).init()

                }
            }
        }


        // Holds at most one entry, the formatted picked date, because each accepted pick clears it
        // before adding.
        val dateUsage: ArrayAdapter<String> = ArrayAdapter(
            MyApplication.context,
            android.R.layout.simple_spinner_dropdown_item
        )


        // The popup opens on the current date, and its selectable range is bounded by the start
        // and end dates given here.
        datePickerPopup = DatePickerPopup.Builder().from(activity)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25)).currentDate(
                DateUtils.getCurrentTime()
            ).startDate(DateUtils.getTimeMiles(1900, 0, 1))

            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker?,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {
                    // Day and month are padded to two digits. Example: day 5 and month 2 give days
                    // "05" and months "03", because the month is increased by one before padding.
                    if (day.toString().length == 1) {
                        days = "0$day";
                    } else {
                        days = "" + day;
                    }

                    if ((month + 1).toString().length == 1) {
                        months = "0" + (month + 1);
                    } else {
                        months = "" + (month + 1)
                    }

                    // The picked date goes to MyUtils.calculateDateDiffer as dd/MM/yyyy, and any
                    // positive result is rejected with the valid_date alert while the previous
                    // selection stays in place.
                    val dif =
                        MyUtils.calculateDateDiffer("" + days + "/" + months + "/" + year)

                    if (dif > 0) {
                        MyUtils.customAlertToast(activity, getString(R.string.valid_date))
                    } else {
                        dateUsage.clear()
                        // Two forms are kept: yyyy-MM-dd for dobServer and dd/MM/yyyy as the
                        // spinner text. Example: 2020-03-05 and 05/03/2020.
                        dobServer = "" + year + "-" + months + "-" + days;

                        dateUsage.add("" + days + "/" + months + "/" + year)
                        datePicker_dob!!.setAdapter(dateUsage)
                        datePicker_dob!!.setSelection(0)

                        // The age field is overwritten with the first token of MyUtils.getAge, so
                        // the number the user would otherwise type follows the picked date.
                        age!!.setText(
                            "" + MyUtils.getAge(
                                year.toString() + "-" + months + "-" + days
                            ).split(" ").get(0)
                        )
                        // The same getAge call runs again, and its first token is kept in dobData.
                        val getAge =
                            MyUtils.getAge(year.toString() + "-" + months + "-" + days)
                        val separated = getAge.split(" ")
                        dobData = separated.get(0)
                    }


                }
            }).build()




        if (datepicker1_dob != null) {
            // Tapping the date row opens the popup built above; its listener handles every pick.
            datepicker1_dob!!.setOnClickListener { v: View? ->
                datePickerPopup!!.show()

            }
        }

        // The gender fetch starts only after the submit handler is wired; its reply fills the
        // spinner in showSuccess.
        GetAdminiSexPresenterImp(this).init()


        gender!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Stores the raw spinner row, prompt included; submit subtracts one from it to
                // index the fetched list.
                gendderPostion = position;
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })
        return view
    }

    /**
     * The presenter calls these two methods to show and hide the blocking dialog created in
     * onCreateView.
     */
    override fun showLoadingLayout() {
        progressBar.show()
    }

    override fun hideLoadingLayout() {
        progressBar.dismiss()
    }

    override fun showSuccess(obj: Any) {
        // Each reply type gets its own independent if. All of the handling sits in a try whose
        // catch does nothing, so an exception in any branch silently ends the handling for that
        // reply.
        try {
            if (obj is PatientCreateResponse) {
                MyUtils.customToast(activity, getString(R.string.add_family))
                // MyUtils.setUserList is given an empty string before the back-stack pop returns
                // to the previous screen.
                MyUtils.setUserList(activity, "")
                findNavController().popBackStack()
            }
            // A DefaultResponse only shows the otp_sent toast.
            if (obj is DefaultResponse) {
                MyUtils.customToast(activity, getString(R.string.otp_sent))


            }
            if (obj is OtpResponse) {
                // On "Success" the reply's details go to MyUtils.setRefrensID, and the code sheet
                // opens showing the stored mobile number. Any other status shows the otp_failed
                // alert. The sheet's spinner is hidden in both cases.
                if (obj.status.equals("Success")) {
                    MyUtils.customToast(activity, getString(R.string.otp_sent))
                    MyUtils.setRefrensID(activity, obj.details)
                    val getMobileNO: String = MyUtils.getMobileNO(activity)
                    showChatOptionPopUp(getMobileNO)
                } else {
                    MyUtils.customAlertToast(activity, getString(R.string.otp_failed))
                }
                progressBar2!!.setVisibility(View.GONE)

            }

            if (obj is OtpVerifyResponse) {
                // Any status other than "Success" shows invalid_otp and returns early, so the
                // sheet stays open for another attempt.
                if (obj.status != "Success") {
                    MyUtils.customAlertToast(activity, getString(R.string.invalid_otp))
                    return
                }
                progressBar2!!.setVisibility(View.GONE)
                MyUtils.customToast(activity, getString(R.string.otp_verify))
                // On success the stored request is sent again and then the sheet is dismissed.
                RegisterPatientPresenterImp(this, createPatientData).init()
                dialog!!.dismiss();

            }

            // This branch has no status check: receiving the reply is enough to send the stored
            // request again and close the sheet.
            if (obj is VerifyOtpOnlyResponse) {
                progressBar2!!.setVisibility(View.GONE)
                MyUtils.customToast(activity, getString(R.string.otp_verify))
                RegisterPatientPresenterImp(this, createPatientData).init()
                dialog!!.dismiss();

            }


            if (obj is AdminSexInfo) {
                genderListData = obj
                // The prompt is added before the fetched names, which creates the offset that
                // submit undoes with gendderPostion - 1.
                genderAdapter.add(getString(R.string.select_gender))
                for (result in genderListData.response) {
                    genderAdapter.add(result.administrativeSexName)
                }
                gender!!.setAdapter(genderAdapter)
                // Selecting row 0 shows the prompt, so the user has to pick a gender actively.
                gender!!.setSelection(0)
            }

        } catch (e: Exception) {
        }


    }

    /**
     * Both failure paths close the blocking dialog and show the error text from the presenter as
     * an alert.
     */
    override fun showFailure(error: String) {
        progressBar.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        progressBar.dismiss()
        MyUtils.customAlertToast(activity, error)
    }


    /**
     * Builds and shows the bottom sheet for entering a six-digit code, wiring focus movement
     * between the boxes, a resend countdown, and two triggers that send the joined code with the
     * given number for verification. Any exception while building it is printed and reported with
     * a short toast.
     */
    private fun showChatOptionPopUp(number: String) {
        try {
            dialog = BottomSheetDialog(activity!!, R.style.chatOptionsBottomSheetDialog)

            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.pop_up_enter_otp)
            page_title = dialog!!.findViewById<TextView>(R.id.page_title)
            page_title!!.setText("" + getString(R.string.enter_code) + number)

            // These views come from the sheet's layout, so they stay null until this method runs
            // and are replaced on each call.
            progressBar2 = dialog!!.findViewById(R.id.progressBar2) as ProgressBar?
            resend_otp = dialog!!.findViewById(R.id.resend_otp) as TextView?
            verifyOTP = dialog!!.findViewById(R.id.verifyOTP) as TextView?
            close = dialog!!.findViewById(R.id.close) as ImageView?
            otp_one = dialog!!.findViewById(R.id.otp_one) as EditText?
            otp_two = dialog!!.findViewById(R.id.otp_two) as EditText?
            otp_three = dialog!!.findViewById(R.id.otp_three) as EditText?
            otp_four = dialog!!.findViewById(R.id.otp_four) as EditText?
            otp_five = dialog!!.findViewById(R.id.otp_five) as EditText?
            otp_six = dialog!!.findViewById(R.id.otp_six) as EditText?
            progressBar2!!.setVisibility(View.GONE)


            if (close != null) {
                close!!.setOnClickListener { v: View? ->
                    dialog!!.dismiss()
                }
            }


            // Typing into a box moves focus to the next one; boxes two to five also move focus
            // back to the previous box when their text becomes empty.
            otp_one!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_one!!.clearFocus();
                        otp_two!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            otp_two!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_two!!.clearFocus();
                        otp_three!!.requestFocus();
                    } else {
                        otp_two!!.clearFocus();
                        otp_one!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            otp_three!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_three!!.clearFocus();
                        otp_four!!.requestFocus();
                    } else {
                        otp_three!!.clearFocus();
                        otp_two!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            otp_four!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_four!!.clearFocus();
                        otp_five!!.requestFocus();
                    } else {
                        otp_four!!.clearFocus();
                        otp_three!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            otp_five!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_five!!.clearFocus();
                        otp_six!!.requestFocus();
                    } else {
                        otp_five!!.clearFocus();
                        otp_four!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            // Filling the last box clears focus from all six boxes so that none of them holds the
            // cursor; emptying it moves focus back to box five.
            otp_six!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length > 0) {
                        otp_six!!.clearFocus();
                        otp_five!!.clearFocus();
                        otp_four!!.clearFocus();
                        otp_one!!.clearFocus();
                        otp_two!!.clearFocus();
                        otp_three!!.clearFocus();
                    } else {
                        otp_six!!.clearFocus();
                        otp_five!!.requestFocus();
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })


            // On the delete key a box with text is emptied, and an empty box hands focus to the
            // previous box (the first box just drops focus). Returning false leaves the key event
            // unconsumed, so default handling still runs.
            otp_one!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_one!!.getText().toString().equals("")) {
                            otp_one!!.clearFocus();
                        } else {
                            otp_one!!.setText("");
                        }
                    }
                    return false
                }
            })

            otp_two!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_two!!.getText().toString().equals("")) {
                            otp_two!!.clearFocus();
                            otp_one!!.requestFocus();
                        } else {
                            otp_two!!.setText("");
                        }
                    }
                    return false
                }
            })


            otp_three!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_three!!.getText().toString().equals("")) {
                            otp_three!!.clearFocus();
                            otp_two!!.requestFocus();
                        } else {
                            otp_three!!.setText("");
                        }
                    }
                    return false
                }
            })


            otp_four!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_four!!.getText().toString().equals("")) {
                            otp_four!!.clearFocus();
                            otp_three!!.requestFocus();
                        } else {
                            otp_four!!.setText("");
                        }
                    }
                    return false
                }
            })


            otp_five!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_five!!.getText().toString().equals("")) {
                            otp_five!!.clearFocus();
                            otp_four!!.requestFocus();
                        } else {
                            otp_five!!.setText("");
                        }
                    }
                    return false
                }
            })


            otp_six!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (otp_six!!.getText().toString().equals("")) {
                            otp_six!!.clearFocus();
                            otp_five!!.requestFocus();
                        } else {
                            otp_six!!.setText("");
                        }
                    }
                    return false
                }
            })


            // A new countdown starts each time the sheet is shown.
            showResendButton()

            if (verifyOTP != null) {
                // The code is the six box texts joined in order. Example: boxes 1, 2, 3, 4, 5, 6
                // give "123456". The spinner is shown until a reply hides it.
                verifyOTP!!.setOnClickListener(View.OnClickListener { v: View? ->
                    progressBar2!!.setVisibility(View.VISIBLE)
                    val OTA: String =
                        otp_one!!.getText().toString() + otp_two!!.getText() + otp_three!!.getText() + otp_four!!.getText() + otp_five!!.getText() + otp_six!!.getText()
                    VerifyOtpPresenterImp(this, number, OTA).init()
                })
            }

            // Pressing the keyboard's Done action on the last box does the same as the verify
            // button; only Done is consumed, and other actions return false.
            otp_six!!.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    progressBar2!!.setVisibility(View.VISIBLE)
                    val OTA: String =
                        otp_one!!.getText().toString() + otp_two!!.getText() + otp_three!!.getText() + otp_four!!.getText() + otp_five!!.getText() + otp_six!!.getText()
                    VerifyOtpPresenterImp(this, number, OTA).init()

                    return@setOnEditorActionListener true
                }
                false
            }
            // ANDing the flags with the inverse of FLAG_DIM_BEHIND clears only that bit, so the
            // screen behind the sheet is not dimmed.
            dialog!!.window!!.attributes.flags = dialog!!.window!!.attributes.flags and
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            // The sheet can be closed with back or with a touch outside it, as well as with the
            // close icon.
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Unable to show chat options", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Counts down 45 seconds in one-second ticks, writing the resend label plus the remaining
     * whole seconds (45, 44, …) into resend_otp.
     */
    fun showResendButton() {
        object : CountDownTimer(45000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Once isCancelled is set, the next tick cancels the timer, so neither later ticks
                // nor onFinish write to the views.
                if (isCancelled) {
                    cancel()
                } else {
                    resend_otp?.setText(
                        getString(R.string.resend_code) + millisUntilFinished / 1000 + " sec"
                    )
                }
            }

            override fun onFinish() {
                // When the countdown ends, the view is made visible and its text goes back to the
                // plain label without seconds.
                resend_otp?.setVisibility(View.VISIBLE)
                resend_otp!!.setText(getString(R.string.resend_code))

            }
        }.start()
    }

    // Stops the resend countdown once the fragment is gone.
    override fun onDestroy() {
        isCancelled = true
        super.onDestroy()
    }

    /**
     * Duration is in milliseconds; the vibrator comes from the host activity's system services.
     */
    fun vibrate(duration: Int) {
        val vibrator: Vibrator? = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator!!.vibrate(duration.toLong())
    }

    /**
     * Builds 16 characters, each chosen uniformly by SecureRandom from the 62 letters and digits,
     * which gives 62^16 possible passwords, about 95 bits.
     */
    private fun generatePassword(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        val sb = StringBuilder(16)
        for (i in 0 until 16) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }

}

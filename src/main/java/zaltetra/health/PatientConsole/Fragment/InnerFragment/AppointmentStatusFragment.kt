/*
 * Shows the patient's appointments for a from/to date range and lets the patient change the range,
 * cancel a visit or open the reschedule screen. One date-picker popup serves both date fields, and
 * the dateType flag decides which spinner it fills. Each spinner shows a dd/MM/yyyy string, while
 * fromDateServer and toDateServer keep the same date as yyyy-MM-dd for the request. Presenters are
 * handed this fragment and report back through the MainView callbacks, which refresh the shared
 * list behind the RecyclerView adapter. Row actions come back through ApointmentClickPressed, and
 * defaultDate both resets the range and loads the list.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Brivitia.Presenter.GetAllStatus.CancelTokenPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetAppointmentPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.gson.Gson
import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.AppointmentStatusAdapter
import zaltetra.health.PatientConsole.Fragment.Model.CancelTokenResponse
import zaltetra.health.PatientConsole.Fragment.Model.DefaultBlankResponse
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentListResponse
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ApointmentClickPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class AppointmentStatusFragment : Fragment(), ApointmentClickPressed, MainView {
    /**
     * Backing list handed to the adapter by reference, so it is always cleared and refilled in
     * place and then followed by notifyDataSetChanged; the row positions passed to onCancelEvent
     * and onReschduleEvent index into it.
     */
    private val allappointmentLists: ArrayList<ApointmentListResponse> = arrayListOf()
    private var listner: ApointmentClickPressed? = null
    /**
     * The same request object is reused, so onResume re-sends whichever range was last requested.
     */
    private var getAppointment: GetAppointmentRequest = GetAppointmentRequest()
    private var userData: FetchedUserSubInfo = FetchedUserSubInfo()
    private var datepicker_fromdate: FrameLayout? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private var datePicker_fromdate11: SmartMaterialSpinner<String>? = null

    private var datepicker_todate: FrameLayout? = null
    private var datepicker1_todate: LinearLayout? = null
    private var datePicker_todate11: SmartMaterialSpinner<String>? = null
    private var my_profile_picture: ImageView? = null

    private var bundle: Bundle = Bundle()
    private var gson: Gson = Gson()

    // true while the popup picks the "from" date, false for the "to" date
    private var dateType: Boolean = false
    private var datePickerPopup: DatePickerPopup? = null
    /**
     * yyyy-MM-dd form of the chosen to-date; null until defaultDate or the popup sets it.
     */
    private var toDateServer: String? = null
    private var fromDateServer: String? = null
    private var appointmnetstatus: RecyclerView? = null
    private var appointmentStatusAdpter: AppointmentStatusAdapter? = null
    private var days: String? = null
    private var months: String? = null
    /**
     * Each adapter holds at most one entry, the displayed date, and is cleared before every add;
     * it is built with the application context when the fragment is constructed.
     */
    var fromAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    var toAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    private var loginProgressBar: CustomProgressDialogue? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_appointmentstatus, container, false)
        listner = this
        // The "data" argument is expected to hold a FetchedUserSubInfo as JSON; without arguments
        // userData stays a blank instance.
        arguments?.let {
            val productData: String? = it.getString("data")
            userData = Gson().fromJson(productData, FetchedUserSubInfo::class.java)
        }
        // Non-cancelable dialog shown and dismissed by the presenter through showLoadingLayout and
        // hideLoadingLayout.
        loginProgressBar = CustomProgressDialogue(activity)
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)

        appointmnetstatus = view.findViewById(R.id.appointmeniList)
        my_profile_picture = view.findViewById(R.id.my_profile_picture)
        datepicker_fromdate = view.findViewById(R.id.datepicker_fromdate)
        datepicker1_fromdate = view.findViewById(R.id.datepicker1_fromdate)
        datePicker_fromdate11 = view.findViewById(R.id.datePicker_fromdate)


        datepicker1_todate = view.findViewById(R.id.datepicker1_todate)
        datepicker_todate = view.findViewById(R.id.datepicker_todate)
        datePicker_todate11 = view.findViewById(R.id.datePicker_todate)

        appointmnetstatus!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // listner is this fragment, so cancel and reschedule taps in a row come back to
        // onCancelEvent and onReschduleEvent.
        appointmentStatusAdpter = AppointmentStatusAdapter(activity, allappointmentLists, listner!!)
        appointmnetstatus!!.adapter = appointmentStatusAdpter

        // Built once and shared by both date fields; the click listeners set dateType before
        // calling show, and that decides where the picked date goes.
        datePickerPopup = DatePickerPopup.Builder()
            .from(activity)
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

                    // Pads the day to two digits, e.g. day 5 becomes "05" and day 12 stays "12".
                    if (day.toString().length == 1) {
                        days = "0" + day
                    } else {
                        days = "" + day
                    }
                    // The picker's month is zero-based, so 1 is added first: month index 2 becomes
                    // "03" and index 10 becomes "11".
                    if ((month + 1).toString().length == 1) {
                        months = "0" + (month + 1)
                    } else {
                        months = "" + (month + 1)
                    }
                    // From-date branch: replaces the spinner's only item, stores the server form
                    // and selects index 0 so selectedItem is not null.
                    if (dateType) {
                        fromAdapter.clear()
                        fromAdapter.add(days + "/" + months + "/" + year)
                        fromDateServer = year.toString() + "-" + months + "-" + days
                        datePicker_fromdate11!!.setAdapter(fromAdapter)
                        datePicker_fromdate11!!.setSelection(0)
                    } else {
                        // A to-date is accepted only after a from-date is shown, since it is
                        // checked against that value.
                        val selectedItem = datePicker_fromdate11!!.selectedItem as CharSequence?
                        if (selectedItem == null || selectedItem.length == 0
                        ) {
                            MyUtils.customAlertToast(MyApplication.context, getString(R.string.select_from_date))
                        } else {
                            // Both dates go to MyUtils in dd/MM/yyyy form; a negative result means
                            // the to-date would come before the from-date, so it is rejected and
                            // the previous to-date stays.
                            val date = MyUtils.calculateTwoDateDiffer(
                                datePicker_fromdate11!!.selectedItem as String,
                                (days + "/" + months + "/" + year)
                            )
                            if (date < 0L) {
                                MyUtils.customAlertToast(
                                    MyApplication.context,
                                    getString(R.string.date_validation)
                                )
                            } else {
                                toAdapter.clear()
                                toAdapter.add(days + "/" + months + "/" + year)
                                toDateServer = year.toString() + "-" + months + "-" + days
                                datePicker_todate11!!.setAdapter(toAdapter)
                                datePicker_todate11!!.setSelection(0)
                            }
                        }
                    }
                }
            })
            .build();

        // The frame and the inner layout of each field both open the popup, so a tap anywhere on
        // the field works.
        datepicker1_todate?.setOnClickListener {
            dateType = false
            datePickerPopup!!.show()
        }

        datepicker_todate?.setOnClickListener {
            dateType = false
            datePickerPopup!!.show()
        }
        datepicker_fromdate?.setOnClickListener {
            dateType = true
            datePickerPopup!!.show()
        }
        datepicker1_fromdate?.setOnClickListener {
            dateType = true
            datePickerPopup!!.show()
        }
        // The profile picture acts as the search button: it sends the stored server dates, padded
        // to cover from the start of the first day to the last second of the last day.
        my_profile_picture?.setOnClickListener {
            if (datePicker_fromdate11!!.selectedItem == null) {
                MyUtils.customAlertToast(activity, getString(R.string.select_from_date))
            } else if (datePicker_todate11!!.selectedItem == null) {
                MyUtils.customAlertToast(activity, getString(R.string.select_to_date))
            } else {
                getAppointment.fromDate = fromDateServer + " 00:00:00"
                getAppointment.toDate = toDateServer + " 23:59:59"
                getAppointment.patientId = ("" + userData.patientId)
                GetAppointmentPresenterImp(this, getAppointment).init()
            }
        }
        defaultDate()
        return view
    }

    /**
     * Reloads with the last request only when the stored reschedule flag is "1", then resets it to
     * "0", so the reload happens once per flag set.
     */
    override fun onResume() {
        super.onResume()
        if (MyUtils.getReschduleApointment(activity).equals("1")) {
            GetAppointmentPresenterImp(this, getAppointment).init()
        }
        MyUtils.setReschduleApointment(activity, "0")
    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * One callback serves every presenter, so it branches on the response type.
     */
    override fun showSuccess(obj: Any) {
        if (obj is ApointmentResponse) {
            try {
                allappointmentLists.clear()
                // Replaces the whole list with the response; any exception while doing so is shown
                // to the user as a toast.
                allappointmentLists.addAll(obj.response)
                appointmentStatusAdpter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                MyUtils.customAlertToast(activity, e.toString())
            }
        }
        // A DefaultBlankResponse only triggers a message; the list is left as it is.
        if (obj is DefaultBlankResponse) {
            MyUtils.customToast(activity, getString(R.string.no_app_reschdule))
        }
        // After a cancel the list is emptied and defaultDate resets the range and requests the
        // list again, so any custom range the user picked is dropped.
        if (obj is CancelTokenResponse) {
            try {
                MyUtils.customToast(activity, getString(R.string.app_cancel))
                allappointmentLists.clear()
                appointmentStatusAdpter!!.notifyDataSetChanged()
                defaultDate()
            } catch (e: Exception) {
                MyUtils.customAlertToast(activity, e.toString())
            }
        }
    }

    /**
     * On failure the list is emptied and the dialog dismissed here as well, so stale rows and a
     * stuck dialog do not remain.
     */
    override fun showFailure(error: String) {
        allappointmentLists.clear()
        appointmentStatusAdpter!!.notifyDataSetChanged()
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        allappointmentLists.clear()
        appointmentStatusAdpter!!.notifyDataSetChanged()
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    /**
     * Builds the cancel request from the patient and visit ids of the tapped row; the reply
     * arrives in showSuccess as a CancelTokenResponse.
     */
    override fun onCancelEvent(postion: Int) {
        val visitResposne = allappointmentLists[postion]
        val canelTokenRequest = CanelTokenRequest()
        canelTokenRequest.patientId = ("" + visitResposne.patient.patientId)
        canelTokenRequest.visitID = ("" + visitResposne.visit.visitId)
        CancelTokenPresenterImp(this, canelTokenRequest).init()
    }

    /**
     * Sends the user and the tapped visit as JSON under "data" and "visitData"; the bundle field
     * is reused, so each call overwrites those keys before navigating.
     */
    override fun onReschduleEvent(postion: Int) {
        val visitResposne = allappointmentLists[postion]
        val json = gson.toJson(userData)
        val jsonZ = gson.toJson(visitResposne)
        bundle.putString("data", json.toString())
        bundle.putString("visitData", jsonZ.toString())
        findNavController().navigate(R.id.res_appointment, bundle)
    }

    /**
     * Fills both spinners with the range dates from MyUtils, stores their server forms and
     * immediately asks for that range; it runs at the end of onCreateView and after each cancel.
     */
    fun defaultDate() {
        toAdapter.clear()
        toAdapter.add(MyUtils.currentShowDateAddOneMonth())
        datePicker_todate11!!.setAdapter(toAdapter)
        datePicker_todate11!!.setSelection(0)

        fromAdapter.clear()
        fromAdapter.add(MyUtils.pastOneMontheShowDate())
        datePicker_fromdate11!!.setAdapter(fromAdapter)
        datePicker_fromdate11!!.setSelection(0)

        fromDateServer = MyUtils.pastOneMontheDate()
        // Turns the dd/MM/yyyy display string into yyyy-MM-dd by splitting on "/", reversing the
        // three parts and joining them with "-", so "a/b/c" becomes "c-b-a".
        toDateServer = MyUtils.currentShowDateAddOneMonth().split("/").reversed().joinToString("-")

        getAppointment.fromDate = MyUtils.pastOneMontheDate() + " 00:00:00"
        getAppointment.toDate = toDateServer + " 23:59:59"
        getAppointment.patientId = ("" + userData.patientId)
        // Starts the request right away, so creating the view or cancelling a visit always
        // triggers a network load.
        GetAppointmentPresenterImp(this, getAppointment).init()

    }
}

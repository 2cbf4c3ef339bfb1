/*
 * Shows a patient's outpatient visit history for a chosen date range and opens the case sheet,
 * prescription or referral PDF for any listed visit. On view creation it reads the patient from
 * the "data" argument, sets up the list and a shared date picker popup, and immediately loads the
 * last month through defaultDate. Each date pick updates two parallel values: a day/month/year
 * string shown in a spinner and a year-month-day string kept for the server request. The presenter
 * is handed this fragment as its view, so results come back through showSuccess, showFailure and
 * authFailure, which replace or clear completeOpd, the list the adapter displays.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Brivitia.Presenter.GetAllStatus.OpdHistoryPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.gson.Gson

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.PatientConsole.Fragment.Adapter.OpdStatusAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentListResponse
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.OpdReportsPressed
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class OpdHistoryFragment : Fragment(), OpdReportsPressed, MainView {
    private var loginProgressBar: CustomProgressDialogue? = null
    private var opdStatuslist: RecyclerView? = null
    private var my_profile_picture: ImageView? = null
    private var opdStatusAdapter: OpdStatusAdapter? = null
    private var datepicker_fromdate: FrameLayout? = null
    private var datepicker_todate: FrameLayout? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private var datepicker_fromdate11: SmartMaterialSpinner<String>? = null
    private var datepicker_todate11: SmartMaterialSpinner<String>? = null
    private var datepicker1_todate: LinearLayout? = null
    /**
     * Each spinner adapter holds at most one item, the currently chosen date, and is cleared and
     * refilled on every pick. They are built from the application context when the fragment is
     * constructed.
     */
    var fromAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.getContext(),
        android.R.layout.simple_spinner_dropdown_item
    )
    var toAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.getContext(),
        android.R.layout.simple_spinner_dropdown_item
    )
    /**
     * The adapter is given this exact list instance, so it must be changed in place rather than
     * reassigned, or the RecyclerView would keep showing the old list.
     */
    private val completeOpd = ArrayList<ApointmentListResponse>()
    private var listner: OpdReportsPressed? = null
    private var datePickerPopup: DatePickerPopup? = null
    // true while the from date is being picked, false for the to date
    private var dateType = false
    private var days : String = "0"
    private var months: String? = null
    /**
     * One request object is reused for every load, and its from, to and patient fields are
     * overwritten before each presenter call.
     */
    private var getCompeletOpdRequest = GetAppointmentRequest()
    private var userData = FetchedUserSubInfo()
    /**
     * These hold year-month-day strings for the request; the spinners hold day/month/year strings
     * for display, and both must be updated together.
     */
    private var fromDateServer: String? = null
    private var toDateServer: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_opdhistory, container, false)
        // The fragment is its own row-action listener, so taps in OpdStatusAdapter rows come back
        // to opdReports, opdPrescription and opdReffreal below.
        var listner = this
        this.listner = listner
        val arguments = arguments
        if (arguments != null) {
            val data = arguments.getString("data")
            val gson = Gson()
            // The argument is JSON for FetchedUserSubInfo. Without it userData stays a default
            // instance, and its patientId is still sent with every request.
            userData = gson.fromJson(data, FetchedUserSubInfo::class.java)
        }
        loginProgressBar = CustomProgressDialogue(activity)
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        opdStatuslist = view.findViewById(R.id.opdStatuslist) as RecyclerView?
        opdStatuslist!!.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        )
        opdStatusAdapter = OpdStatusAdapter(activity, completeOpd, listner)
        opdStatuslist!!.setAdapter(opdStatusAdapter)
        my_profile_picture = view.findViewById<ImageView>(R.id.my_profile_picture)
        datepicker_fromdate = view.findViewById<FrameLayout>(R.id.datepicker_fromdate)
        datepicker1_fromdate = view.findViewById<LinearLayout>(R.id.datepicker1_fromdate)
        datepicker_todate11 = view.findViewById<SmartMaterialSpinner<String>>(R.id.datePicker_todate)
        datepicker1_todate = view.findViewById<LinearLayout>(R.id.datepicker1_todate)
        datepicker_todate = view.findViewById<FrameLayout>(R.id.datepicker_todate)
        datepicker_fromdate11 = view.findViewById<SmartMaterialSpinner<String>>(R.id.datePicker_fromdate)
        // A single popup serves both date fields. dateType, set by whichever field was tapped,
        // decides which field onDateSelected fills in.
        datePickerPopup = DatePickerPopup.Builder()
            .from(activity)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25))
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1995, 0, 1))
            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker?,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {
                    // Pads the day and the month to two digits, for example day 5 becomes "05" and
                    // day 12 stays "12". The picker's month is zero-based, so month 2 becomes
                    // "03".
                    val dayValue = day.toString().length
                    if (dayValue == 1) {
                        days = "0$day"
                    } else {
                        days = day.toString() + ""
                    }
                    val monthValue = (month + 1).toString().length
                    if (monthValue == 1) {
                        months = "0" + (month + 1)
                    } else {
                        months = (month + 1).toString() + ""
                    }

                    if (dateType) {
                        fromAdapter.clear()
                        fromAdapter.add("" + days + "/" + months + "/" + year)
                        fromDateServer = year.toString() + "-" + months + "-" + days
                        datepicker_fromdate11!!.setAdapter(fromAdapter)
                        datepicker_fromdate11!!.setSelection(0)

                    } else {
                        // A to date is accepted only once a from date has been chosen. A negative
                        // result from calculateTwoDateDiffer is taken to mean the new to date is
                        // earlier, and the pick is then rejected.
                        val getTime = datepicker_fromdate11!!.getSelectedItem()
                        if(getTime.isNullOrEmpty()){
                            MyUtils.customAlertToast(MyApplication.getContext(), "From date select first.")
                        }else {
                            val getTime2 = days + "/" + months + "/" + year
                            val startTime2 = datepicker_fromdate11!!.getSelectedItem()
                            val validDate = MyUtils.calculateTwoDateDiffer(startTime2, getTime2)
                            if (validDate < 0) {
                                MyUtils.customAlertToast(
                                    MyApplication.getContext(),
                                    "To date should not be earlier than the from date"
                                )
                            } else {
                                toAdapter.clear()
                                toAdapter.add("" + days + "/" + months + "/" + year)
                                toDateServer = year.toString() + "-" + months + "-" + days
                                datepicker_todate11!!.setAdapter(toAdapter)
                                datepicker_todate11!!.setSelection(0)
                            }
                        }
                    }
                }
            })
            .build()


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
        // Tapping the profile picture runs the search. It checks that both spinners have a
        // selection and that the range is not reversed, then sends the stored server dates.
        my_profile_picture?.setOnClickListener {
            if(datepicker_fromdate11!!.getSelectedItem() == null){
                MyUtils.customAlertToast(activity, "Plesae select From Date")
            }else if(datepicker_todate11!!.getSelectedItem() == null){
                MyUtils.customAlertToast(activity, "Plesae select To Date")
            }else if (MyUtils.calculateTwoDateDiffer(datepicker_fromdate11!!.getSelectedItem(), datepicker_todate11!!.getSelectedItem()) < 0) {
                MyUtils.customAlertToast(activity, "To date should not be earlier than the from date")
            }else {
                // The times widen the range to whole days, from midnight on the from date to the
                // last second of the to date, so visits on both end dates are included.
                getCompeletOpdRequest.setFromDate("$fromDateServer 00:00:00")
                getCompeletOpdRequest.setToDate("$toDateServer 23:59:59")
                getCompeletOpdRequest.setPatientId("" + userData.patientId)
                val opdHistoryPresenterImp = OpdHistoryPresenterImp(this, getCompeletOpdRequest)
                opdHistoryPresenterImp.init()
            }
        }
        // This fills both fields with the default one-month range and fires the first request
        // while the view is still being created.
        defaultDate()
        return view
    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * Responses of any type other than ApointmentResponse are ignored. Any exception while the
     * list is being replaced is shown to the user as a toast.
     */
    override fun showSuccess(obj: Any) {
        if (obj is ApointmentResponse) {
            try {
                completeOpd.clear()
                completeOpd.addAll(obj.response)
                opdStatusAdapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                MyUtils.customAlertToast(activity, "" + e)
            }

        }
    }

    /**
     * Failures call this so that results from an earlier search are not left on screen under a new
     * date range.
     */
    fun clearList() {
        completeOpd.clear()
        opdStatusAdapter!!.notifyDataSetChanged()
    }

    override fun showFailure(error: String) {
        loginProgressBar!!.hide()
        clearList()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        loginProgressBar!!.hide()
        clearList()
        MyUtils.customAlertToast(activity, error)
    }

    /**
     * The position indexes completeOpd, the list the adapter shows, so it matches the tapped row.
     * The report URL is the web base plus a report path with the visit id as a query parameter.
     */
    override fun opdReports(postion: Int) {
        val visitId: Int? = completeOpd.get(postion).visit.visitId
        val url: String = RetrofitClient.WEB_URL + "/report/printCaseSheet?visit_id=" + visitId
        val intent = Intent(activity, PdfViewerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("visitID", "" + visitId)
        // The name extra tells PdfViewerActivity which document type it is showing. Each of the
        // three report methods sends a different name and report path.
        intent.putExtra("name", "CaseSheetSlip")
        startActivity(intent)
    }

    override fun opdPrescription(postion: Int) {
        val visitId: Int? = completeOpd.get(postion).visit.visitId
        val url: String = RetrofitClient.WEB_URL + "/report/printPrescriptionSlip?visit_id=" + visitId
        val intent = Intent(activity, PdfViewerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("visitID", "" + visitId)
        intent.putExtra("name", "PrescriptionSlip")
        startActivity(intent)
    }

    override fun opdReffreal(postion: Int) {
        val visitId: Int? = completeOpd.get(postion).visit.visitId
        val url: String = RetrofitClient.WEB_URL + "/report/referReportSlip?visit_id=" + visitId
        val intent = Intent(activity, PdfViewerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("visitID", "" + visitId)
        intent.putExtra("name", "ReferReportSlip")
        startActivity(intent)
    }

    /**
     * The display strings and the server strings come from separate MyUtils helpers, so both
     * formats stay in step for the default one-month range ending today.
     */
    fun defaultDate() {
        toAdapter.clear()
        toAdapter.add(MyUtils.currentShowDate())
        datepicker_todate11!!.setAdapter(toAdapter)
        datepicker_todate11!!.setSelection(0)

        fromAdapter.clear()
        fromAdapter.add(MyUtils.pastOneMontheShowDate())
        datepicker_fromdate11!!.setAdapter(fromAdapter)
        datepicker_fromdate11!!.setSelection(0)

        fromDateServer = MyUtils.pastOneMontheDate()
        toDateServer = MyUtils.currentDate()
        getCompeletOpdRequest.setFromDate("" + MyUtils.pastOneMontheDate() + " 00:00:00")
        getCompeletOpdRequest.setToDate("" + MyUtils.currentDate() + " 23:59:59")
        getCompeletOpdRequest.setPatientId("" + userData.patientId)
        val opdHistoryPresenterImp = OpdHistoryPresenterImp(this, getCompeletOpdRequest)
        opdHistoryPresenterImp.init()
    }
}

/*
 * Lists one patient's lab history orders between a chosen from date and to date, and opens a PDF
 * report when a row is tapped. The patient comes from a JSON "data" argument, and the results go
 * into a list that the RecyclerView adapter shares. One DatePickerPopup serves both date fields;
 * the dateType flag, set by whichever field was tapped, decides which spinner and server date the
 * picked value updates. defaultDate runs once the views exist and sends the first query, from
 * MyUtils.pastOneMontheDate() to MyUtils.currentDate(). LabHistoryPresenterImp reports back
 * through the MainView callbacks, which fill or clear the list.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.content.Context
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
import com.Brivitia.Presenter.GetAllStatus.LabHistoryPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.gson.Gson
import java.util.ArrayList
import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.PatientConsole.Fragment.Adapter.LabResultAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabListResponse
import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class LabResultFragment : Fragment(), ListInfoPressed,MainView {

    private var my_profile_picture: ImageView? = null
    private var userlist: RecyclerView? = null
    private var labResultAdapter: LabResultAdapter? = null
    private var listner: ListInfoPressed? = null
    private var loginProgressBar: CustomProgressDialogue? = null



    /**
     * Built from the application context when the fragment object is created; each adapter holds
     * at most one dd/MM/yyyy string, which its spinner shows as the selected date.
     */
    var fromAdapter = ArrayAdapter<String>(
        MyApplication.context as Context,
        android.R.layout.simple_spinner_dropdown_item
    )
    var toAdapter = ArrayAdapter<String>(
        MyApplication.context as Context,
        android.R.layout.simple_spinner_dropdown_item
    )
    private var datePickerPopup: DatePickerPopup? = null
    /**
     * True while the popup is picking the from date and false for the to date; each click listener
     * sets it just before calling show().
     */
    private var dateType: Boolean = false
    private var datepicker_fromdate: FrameLayout? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private var datepicker_todate: FrameLayout? = null
    private var datepicker1_todate: LinearLayout? = null
    /**
     * The same list instance is handed to LabResultAdapter, so callbacks change it in place and
     * then notify the adapter instead of replacing it.
     */
    private val labResultlist: ArrayList<LabListResponse> = ArrayList()
    private var days: String? = null
    private var months: String? = null
    private var getCompeletLabRequest: GetAppointmentRequest = GetAppointmentRequest()
    /**
     * Server dates use yyyy-MM-dd, while the spinners show dd/MM/yyyy; both forms are written
     * together so they stay in step.
     */
    private var fromDateServer: String? = null
    private var toDateServer: String? = null
    private var datePicker_fromdate11: SmartMaterialSpinner<String>? = null
    private var datePicker_todate11: SmartMaterialSpinner<String>? = null
    private var userData: FetchedUserSubInfo = FetchedUserSubInfo()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_labresult, container, false)
        this.listner = this
        // The dialog cannot be cancelled by back or an outside touch, so it stays up until a
        // presenter callback dismisses it.
        this.loginProgressBar = CustomProgressDialogue(activity as Context)
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)

        // Read the user data from the arguments
        val arguments = arguments
        // Without arguments, userData keeps its default instance, and that instance's patientId is
        // what later requests send.
        if (arguments != null) {
            val userDataString = arguments.getString("data")
            userData = Gson().fromJson(userDataString, FetchedUserSubInfo::class.java)
        }

        userlist = rootView.findViewById(R.id.userlist)

        userlist!!.setLayoutManager(
            LinearLayoutManager(
                activity as Context,
                LinearLayoutManager.VERTICAL,
                false
            )
        )

        // Passing this as ListInfoPressed sends row taps to onClickEvent, which indexes into the
        // same labResultlist.
        labResultAdapter = LabResultAdapter(activity as Context, labResultlist,this)
        userlist!!.adapter = labResultAdapter

        my_profile_picture = rootView.findViewById(R.id.my_profile_picture)

        datepicker_fromdate = rootView.findViewById(R.id.datepicker_fromdate)
        datepicker1_fromdate = rootView.findViewById(R.id.datepicker1_fromdate)
        datePicker_todate11 = rootView.findViewById(R.id.datePicker_todate)
        datepicker1_todate = rootView.findViewById(R.id.datepicker1_todate)
        datepicker_todate = rootView.findViewById(R.id.datepicker_todate)
        datePicker_fromdate11 = rootView.findViewById(R.id.datePicker_fromdate)

        datePickerPopup = DatePickerPopup.Builder()
            .from(activity as Context)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25))
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1995, 0, 1))
            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {

                    // Pads to two digits, e.g. day 7 becomes "07"; the month is zero-based, so
                    // index 8 becomes "09".
                    if (day.toString().length == 1) {
                        days = "0" + day
                    } else {
                        days = day.toString() + ""
                    }

                    if (month.plus(1).toString().length == 1) {
                        months = "0" + month.plus(1)
                    } else {
                        months = month.plus(1).toString() + ""
                    }

                    // A new from date replaces the single spinner entry and is not checked against
                    // the current to date here; the search button checks that ordering.
                    if (dateType) {
                        fromAdapter.clear()
                        fromAdapter.add("$days/$months/$year")
                        fromDateServer = "$year-$months-$days"
                        (datePicker_fromdate11 as SmartMaterialSpinner<String>).adapter =
                            fromAdapter
                        datePicker_fromdate11!!.setSelection(0)

                    } else {


                        // A to date is accepted only after a from date exists, because the
                        // difference check needs both.
                        if (
                            datePicker_fromdate11!!.selectedItem == null || datePicker_fromdate11!!.selectedItem.isEmpty()
                        ) {
                            MyUtils.customAlertToast(
                                MyApplication.context,
                                "From date select first."
                            )
                        } else {

                            val diffData = MyUtils.calculateTwoDateDiffer(
                                datePicker_fromdate11!!.selectedItem,
                                "$days/$months/$year"
                            )

                            // A negative difference means the to date falls before the from date;
                            // the earlier to date and toDateServer are then left unchanged.
                            if (diffData < 0) {
                                MyUtils.customAlertToast(
                                    MyApplication.context,
                                    "To date should not be earlier than the from date"
                                )

                            } else {

                                toAdapter.clear()
                                toAdapter.add("$days/$months/$year")
                                toDateServer = "$year-$months-$days"

                                (datePicker_todate11 as SmartMaterialSpinner<String>).adapter =
                                    toAdapter
                                datePicker_todate11!!.setSelection(0)

                            }


                        }


                    }
                }
            }).build()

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

        // The profile picture works as the search button: it validates both spinners, then sends a
        // request with a fresh presenter on each tap.
        my_profile_picture?.setOnClickListener {
            if (datePicker_fromdate11!!.selectedItem == null) {
                MyUtils.customAlertToast(activity as Context, "Plesae select From Date")
            } else if (datePicker_todate11!!.selectedItem == null) {
                MyUtils.customAlertToast(activity as Context, "Plesae select To Date")
            } else if (MyUtils.calculateTwoDateDiffer(datePicker_fromdate11!!.selectedItem, datePicker_todate11!!.selectedItem) < 0) {
                MyUtils.customAlertToast(activity as Context, "To date should not be earlier than the from date")
            } else {
                // Appending 00:00:00 and 23:59:59 makes the range cover both whole days, e.g.
                // from-date 00:00:00 up to to-date 23:59:59.
                getCompeletLabRequest.setFromDate(fromDateServer + " 00:00:00")
                getCompeletLabRequest.setToDate(toDateServer + " 23:59:59")
                getCompeletLabRequest.setPatientId(userData.patientId.toString() + "")
                LabHistoryPresenterImp(this, getCompeletLabRequest).init()
            }
        }

        // Must come after the spinners are looked up, since defaultDate dereferences them with !!
        // and sends the first request.
        defaultDate()

        return rootView
    }

    /**
     * Uses the row's orderHdId both as the query parameter of the report URL and as the visitID
     * extra, so the viewer loads that order's lab history PDF.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
        val oderHdId = labResultlist.get(postion).orderHdId
        val strUrl =
            RetrofitClient.WEB_URL + "/report/generateLabHistoryReport?" + "oderHdId=" + oderHdId
        val pdf = Intent(activity as Context, PdfViewerActivity::class.java)
        pdf.putExtra("url", strUrl)
        pdf.putExtra("visitID", oderHdId.toString() + "")
        pdf.putExtra("name", "LabHistoryReport")
        startActivity(pdf)
    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * Only a LabResponse is applied; its response list wholly replaces the current rows. Any other
     * object leaves the list untouched.
     */
    override fun showSuccess(obj: Any) {

        if (obj is LabResponse) {
            labResultlist.clear()
            labResultlist.addAll(obj.response)
            labResultAdapter!!.notifyDataSetChanged()

        }

    }

    /**
     * Clears the rows after showing the error, so results from an earlier range are not left on
     * screen next to the failure message.
     */
    override fun showFailure(error: String) {
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity as Context, error)
        labResultlist.clear()
        labResultAdapter!!.notifyDataSetChanged()
    }

    /**
     * Handled the same as showFailure: dismiss the dialog, show the message and clear the list.
     */
    override fun authFailure(error: String) {
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity as Context, error)
        labResultlist.clear()
        labResultAdapter!!.notifyDataSetChanged()
    }

    /**
     * Fills the to spinner with MyUtils.currentShowDate() and the from spinner with
     * MyUtils.pastOneMontheShowDate(). It sets the matching server strings and queries that range,
     * so the screen opens with results already requested.
     */
    fun defaultDate()
    {
        toAdapter.clear()
        toAdapter.add(MyUtils.currentShowDate())
        (datePicker_todate11 as SmartMaterialSpinner<String>).adapter = toAdapter
        datePicker_todate11!!.setSelection(0)

        fromAdapter.clear()
        fromAdapter.add(MyUtils.pastOneMontheShowDate())
        (datePicker_fromdate11 as SmartMaterialSpinner<String>).adapter = fromAdapter
        datePicker_fromdate11!!.setSelection(0)

        fromDateServer=MyUtils.pastOneMontheDate()
        toDateServer=MyUtils.currentDate()

        getCompeletLabRequest.setFromDate(MyUtils.pastOneMontheDate() + " 00:00:00")
        getCompeletLabRequest.setToDate(MyUtils.currentDate() + " 23:59:59")
        getCompeletLabRequest.setPatientId(userData.patientId.toString() + "")
        LabHistoryPresenterImp(this, getCompeletLabRequest).init()
    }
}

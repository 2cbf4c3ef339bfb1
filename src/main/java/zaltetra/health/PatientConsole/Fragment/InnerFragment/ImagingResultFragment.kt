/*
 * Shows a list of imaging results above a "from" and a "to" date field, which share one
 * date-picker popup. onCreateView inflates the layout, builds a progress dialog the user cannot
 * cancel, attaches the list adapter and wires four clickable areas to the popup. Each click sets
 * dateType before the popup opens, so the popup's listener knows which spinner to fill with the
 * picked date, written as day/month/year. The MainView callbacks show or dismiss the progress
 * dialog and pass error text to MyUtils.customAlertToast, so they depend on onCreateView having
 * run first.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.ImagingResultAdapter
import zaltetra.health.PatientConsole.Fragment.Model.ImagingResultResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/**
 * The fragment is also the ListInfoPressed it hands to its own adapter, and the MainView through
 * which loading and error callbacks arrive.
 */
class ImagingResultFragment : Fragment, ListInfoPressed, MainView {

    private var datePickerPopup: DatePickerPopup? = null
    /**
     * Assigned only in onCreateView, and every MainView callback dereferences it with !!, so a
     * callback that arrives before the view is created throws a NullPointerException.
     */
    private var loginProgressBar: ProgressDialog? = null
    private var imagingResultlist: RecyclerView? = null
    private var imagingResultAdapter: ImagingResultAdapter? = null
    private var allParticipants: ArrayList<ImagingResultResponse>? = null
    private var listner: ListInfoPressed? = null
    private var datepicker_fromdate: FrameLayout? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private var datepicker1_todate: LinearLayout? = null
    private var datepicker_todate: FrameLayout? = null
    /**
     * days and months hold the two-digit, zero-padded parts of the last picked date, written only
     * by the popup listener.
     */
    private var days: String? = null
    private var months: String? = null
    // true when the popup was opened for the "from" date, false for the "to" date
    private var dateType: Boolean = false

    constructor() : super() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_imagingresult, container, false)
        // The adapter gets this fragment as its ListInfoPressed, so row events come back to
        // onClickEvent.
        listner = this
        loginProgressBar = ProgressDialog(activity)
        loginProgressBar!!.setMessage("Please wait...")
        // Because the dialog can be neither cancelled nor dismissed by an outside touch, it stays
        // up until hideLoadingLayout, showFailure or authFailure dismisses it.
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)

        imagingResultlist = rootView.findViewById(R.id.imagingResultlist)
        imagingResultlist!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        imagingResultAdapter = ImagingResultAdapter(activity, allParticipants, listner)
        imagingResultlist!!.adapter = imagingResultAdapter

        datepicker_fromdate = rootView.findViewById(R.id.datepicker_fromdate)
        datepicker1_fromdate = rootView.findViewById(R.id.datepicker1_fromdate)
        val datePicker_fromdate: SmartMaterialSpinner<String> = rootView.findViewById(R.id.datePicker_fromdate)
        datepicker1_todate = rootView.findViewById(R.id.datepicker1_todate)
        datepicker_todate = rootView.findViewById(R.id.datepicker_todate)
        val datePicker_todate: SmartMaterialSpinner<String> = rootView.findViewById(R.id.datePicker_todate)
        // A scratch holder for the formatted date text, never attached to either spinner itself.
        val adapter1 = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
        datePickerPopup = DatePickerPopup.Builder()
                .from(activity)
                .offset(3)
                .darkModeEnabled(true)
                .pickerMode(0)// the picker display type
                .textSize(19) // the Date View Text Size
                .endDate(DateUtils.getTimeMiles(2050, 10, 25))
                .currentDate(DateUtils.getCurrentTime())
                .startDate(DateUtils.getTimeMiles(1995, 0, 1))
                .listener(object : DatePickerPopup.OnDateSelectListener {
                    // The month arrives zero-based and is shifted by one. For example, day 7 and
                    // month 2 become "07/03/" followed by the year.
                    override fun onDateSelected(dp: DatePicker?, date: Long, day: Int, month: Int, year: Int) {
                        // Pads only one-digit values, so day 7 becomes "07" while day 12 stays
                        // "12".
                        if (day.toString().length == 1) {
                            days = "0$day"
                        } else {
                            days = day.toString() + ""
                        }
                        // The shift comes before the length check, so month 0 gives "01", month 8
                        // gives "09" and month 11 gives "12".
                        if ((month + 1).toString().length == 1) {
                            months = "0" + (month + 1)
                        } else {
                            months = (month + 1).toString() + ""
                        }
                        // The adapter is emptied and refilled each time, so it holds exactly one
                        // entry and selection 0 is always the picked date. Each spinner gets a copy
                        // of its own, so picking one date leaves the other.
                        adapter1.clear()
                        adapter1.add(days + "/" + months + "/" + year)
                        // dateType was set by whichever click handler opened the popup just before
                        // this callback ran.
                        if (dateType) {
                            datePicker_fromdate.setAdapter(ArrayAdapter(MyApplication.context, android.R.layout.simple_spinner_dropdown_item, arrayOf(adapter1.getItem(0))))
                            datePicker_fromdate.setSelection(0)
                        } else {
                            datePicker_todate.setAdapter(ArrayAdapter(MyApplication.context, android.R.layout.simple_spinner_dropdown_item, arrayOf(adapter1.getItem(0))))
                            datePicker_todate.setSelection(0)
                        }
                    }
                })
                .build()


        // Each date has two clickable areas, a LinearLayout and a FrameLayout. findViewById
        // returns null when the layout lacks an id, and these checks skip wiring in that case.
        // Each handler sets dateType before calling show(), because the listener reads it when a
        // date is picked.
        if (datepicker1_todate != null) {
            datepicker1_todate!!.setOnClickListener(View.OnClickListener {
                dateType = false
                datePickerPopup!!.show()
            })
        }

        if (datepicker_todate != null) {
            datepicker_todate!!.setOnClickListener(View.OnClickListener {
                dateType = false
                datePickerPopup!!.show()
            })
        }
        if (datepicker_fromdate != null) {
            datepicker_fromdate!!.setOnClickListener(View.OnClickListener {
                dateType = true
                datePickerPopup!!.show()
            })
        }
        if (datepicker1_fromdate != null) {
            datepicker1_fromdate!!.setOnClickListener(View.OnClickListener {
                dateType = true
                datePickerPopup!!.show()
            })
        }
        return rootView
    }

    override fun onClickEvent(postion: Int, selectedRow: Boolean) {

    }

    override fun showLoadingLayout() {
        // Called by the MainView caller at the start of a load; the dialog blocks input until one
        // of the methods below dismisses it.
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    override fun showFailure(error: String) {
        // Dismisses the dialog before showing the message, so a failure never leaves the
        // non-cancellable dialog on screen.
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)

    }

    override fun authFailure(error: String) {
        // Handled the same way as showFailure: the dialog is closed first, then the error text is
        // passed on.
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)

    }

    override fun showSuccess(obj: Any) {


    }

}// Required empty public constructor

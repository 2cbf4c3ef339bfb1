/*
 * Shows a vertical list backed by MBHistoryAdapter, with a "from" and a "to" date field that share
 * one DatePickerPopup. Each field has two tappable containers. Tapping either one sets dateType
 * and opens the popup. When a date is picked, the popup's listener reads dateType to decide which
 * spinner shows the date as dd/mm/yyyy. The MainView callbacks show and dismiss a blocking
 * ProgressDialog and report errors as toasts, so they depend on onCreateView having created that
 * dialog first.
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

import java.util.ArrayList

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.MBHistoryAdapter
import zaltetra.health.PatientConsole.Fragment.Model.MBHistoryResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

class MBHistoryFragment: Fragment(), ListInfoPressed, MainView {

    /**
     * Set to the fragment itself and passed to the adapter, so row events come back to
     * onClickEvent.
     */
    private var listner: ListInfoPressed? = null
    /**
     * Created in onCreateView and used with !! by every MainView callback, so calling any of them
     * before the view exists throws.
     */
    private var loginProgressBar: ProgressDialog? = null
    /**
     * Handed to MBHistoryAdapter as it is when the view is created.
     */
    private var allParticipants: ArrayList<MBHistoryResponse>? = null
    private var mbHistoryAdapter: MBHistoryAdapter? = null
    private var mbHistorylist: RecyclerView? = null
    private var datepicker_fromdate: FrameLayout? = null
    private var datePickerPopup: DatePickerPopup? = null
    /**
     * Hold the zero-padded day and month between the padding steps and the string build in
     * onDateSelected.
     */
    private var days: String? = null
    private var months: String? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private var datepicker_todate: FrameLayout? = null
    private var datepicker1_todate: LinearLayout? = null
    // true while the "from" date is being picked, false for the "to" date
    private var dateType = false

    /**
     * Order matters here: the spinners are looked up before the popup is built because its
     * listener captures them. The click handlers come last because they use datePickerPopup with
     * !!.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.fragment_mbhistory, container, false)
        listner=this@MBHistoryFragment
        loginProgressBar = ProgressDialog(activity)
        loginProgressBar!!.setMessage("Please wait...")
        // Neither the back button nor an outside touch closes the dialog, so it stays up until
        // hideLoadingLayout, showFailure or authFailure dismisses it.
        loginProgressBar!!.setCancelable(false)
        loginProgressBar!!.setCanceledOnTouchOutside(false)
        mbHistorylist = view.findViewById(R.id.mbHistorylist)
        mbHistorylist!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mbHistoryAdapter = MBHistoryAdapter(activity, allParticipants, listner)
        mbHistorylist!!.adapter = mbHistoryAdapter
        datepicker_fromdate=view.findViewById(R.id.datepicker_fromdate)
        datepicker1_fromdate=view.findViewById(R.id.datepicker1_fromdate)
        val datePicker_fromdate: SmartMaterialSpinner<String> = view.findViewById(R.id.datePicker_fromdate)
        datepicker1_todate=view.findViewById(R.id.datepicker1_todate)
        datepicker_todate=view.findViewById(R.id.datepicker_todate)
        val datePicker_todate: SmartMaterialSpinner<String> = view.findViewById(R.id.datePicker_todate)

        // One-item scratch adapter that is cleared and refilled on every pick, so getItem(0) is
        // always the latest formatted date.
        val adapter1: ArrayAdapter<String> = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
        // A single popup serves both fields and cannot tell them apart, so it relies on dateType
        // being set by whichever click handler opened it. It is bounded by the fixed start and end
        // passed to getTimeMiles and opens on the current time.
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
                override fun onDateSelected(dp: DatePicker, date: Long, day: Int, month: Int, year: Int) {
                    // Pads single-digit days, so day 7 becomes "07" and day 21 stays "21".
                    if (day.toString().length == 1){
                        days = "0"+day.toString()
                    }else{
                        days = day.toString()
                    }
                    // The month is raised by one before padding, so 0 gives "01", 8 gives "09" and
                    // 11 gives "12".
                    if ((month+1).toString().length == 1){
                        months = "0"+(month+1).toString()
                    }else{
                        months = (month+1).toString()
                    }

                    adapter1.clear()
                    // For example, day 7, month 8 and year Y give "07/09/Y".
                    adapter1.add("$days/$months/$year" )
                    if (dateType) {
                        // Replaces the spinner's adapter with a fresh one-item adapter and selects
                        // index 0, so the new date appears as the spinner's value and not just as
                        // an option.
                        datePicker_fromdate.setAdapter(ArrayAdapter(MyApplication.context, android.R.layout.simple_spinner_dropdown_item, arrayOf(adapter1.getItem(0))))
                        datePicker_fromdate.setSelection(0)
                    }else{
                        datePicker_todate.setAdapter(ArrayAdapter(MyApplication.context, android.R.layout.simple_spinner_dropdown_item, arrayOf(adapter1.getItem(0))))
                        datePicker_todate.setSelection(0)
                    }

                }
            })
            .build()


        // dateType must be written before show(), because onDateSelected reads it only after the
        // user picks a date.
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

        return view
    }

    /**
     * Row events from the adapter arrive here and are ignored.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * Does nothing, so the progress dialog stays up unless hideLoadingLayout is also called.
     */
    override fun showSuccess(obj: Any) {

    }

    override fun showFailure(error: String) {
        // Dismisses the dialog, then shows the error text as a toast over the hosting activity;
        // authFailure does the same.
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {
        loginProgressBar!!.dismiss()
        MyUtils.customAlertToast(activity, error)
    }

}

/*
 * Shows planned health camps for a chosen city and date range, and opens a selected camp's
 * coordinates in a maps app. onCreateView wires the views, builds one date picker popup shared by
 * both fields, starts a city request and fills both date spinners with today's date. The city
 * reply fills the city spinner, and selecting a city stores its id. Only the first city selection
 * requests camps for the default range; later requests come from the submit button. Camp replies
 * replace the contents of a list shared with the RecyclerView adapter, and each failure callback
 * empties that list and closes the progress dialog.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Brivitia.Presenter.GetAllStatus.CampPlanPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetCityPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner

import java.util.ArrayList
import java.util.Collections

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.CampPlanAdapter
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCitySubListInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCityInfo
import zaltetra.health.PatientConsole.Fragment.Model.GetMasCampBaseDateAndCityRequest
import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/**
 * Acts as its own ListInfoPressed for row clicks and as the MainView that both presenters receive,
 * so showSuccess tells a city reply from a camp reply by type.
 */
class CampPlanedFragment : Fragment(), ListInfoPressed, MainView {

    private var datepicker_fromdate: FrameLayout? = null
    private var datepicker1_fromdate: LinearLayout? = null
    private lateinit var datePicker_fromdate11: SmartMaterialSpinner<String>
    private var datepicker_todate: FrameLayout? = null
    private var datepicker1_todate: LinearLayout? = null
    private lateinit var datePicker_todate11: SmartMaterialSpinner<String>
    private lateinit var selectCity: SmartMaterialSpinner<String>
    private lateinit var campPlanList: RecyclerView
    private var submit: ImageView? = null
    /**
     * Holds the cities in the same sorted order as the entries of dateAdapter, so a spinner
     * position indexes straight into this list.
     */
    private val getAllCity = ArrayList<FetchedCitySubListInfo>()
    /**
     * Passed by reference to CampPlanAdapter; each change here is made in place and followed by
     * notifyDataSetChanged.
     */
    private val getAllMasCamp = ArrayList<MassCampListInfo>()

    private lateinit var loginProgressBar: CustomProgressDialogue
    private lateinit var campPlanAdapter: CampPlanAdapter
    private var listner: ListInfoPressed? = null
    /**
     * days and months hold the last picked day and month as two-digit strings, used for both the
     * display text and the server text.
     */
    private var days: String? = null
    private var months: String? = null
    private var cityID: String? = null
    private var dateType: Boolean = false //true for from and false for to
    /**
     * fromDateServer and toDateServer hold the yyyy-MM-dd forms sent in requests, while the
     * spinners show dd/MM/yyyy; each server value is written together with its spinner entry.
     */
    private var fromDateServer: String? = null
    private var toDateServer: String? = null
    private lateinit var datePickerPopup: DatePickerPopup
    /**
     * Stays true until the first city selection, which is the only selection that requests camps
     * without a submit.
     */
    private var firstTime: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_campplan, container, false)
        listner = this
        // Back and outside touches cannot close the dialog, so only hideLoadingLayout, showFailure
        // or authFailure dismisses it.
        loginProgressBar = CustomProgressDialogue(activity as Context).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        selectCity = view.findViewById(R.id.citySpinner)
        datepicker_fromdate = view.findViewById(R.id.datepicker_fromdate)
        datepicker1_fromdate = view.findViewById(R.id.datepicker1_fromdate)
        datePicker_fromdate11 = view.findViewById(R.id.from_date)
        datepicker1_todate = view.findViewById(R.id.datepicker1_todate)
        datepicker_todate = view.findViewById(R.id.datepicker_todate)
        datePicker_todate11 = view.findViewById(R.id.to_date)
        campPlanList = view.findViewById(R.id.campPlanList)
        submit = view.findViewById(R.id.submit)
        campPlanList.layoutManager = LinearLayoutManager(activity as Context)
        // listner was set to this fragment just above, so row clicks come back to onClickEvent.
        campPlanAdapter = CampPlanAdapter(activity as Context, getAllMasCamp, listner!!)
        campPlanList.adapter = campPlanAdapter


        // One popup serves both date fields; dateType, set by the click listeners before show,
        // decides which field receives the picked date.
        datePickerPopup = DatePickerPopup.Builder()
            .from(activity as Context)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25))
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1900, 0, 1))
            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker?,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {
                    // Pads to two digits, for example day 5 becomes "05" while 17 stays "17".
                    days = if (day.toString().length == 1) {
                        "0$day"
                    } else {
                        "" + day
                    }

                    // month is zero-based, so 1 is added before padding: month 2 becomes "03" and
                    // month 11 becomes "12".
                    months = if ((month + 1).toString().length == 1) {
                        "0" + (month + 1)
                    } else {
                        "" + (month + 1)
                    }

                    // A negative result is treated as a past date and rejected for either field,
                    // leaving the spinner and the server date unchanged.
                    val tempDate = MyUtils.calculateDateDiffer("$days/$months/$year")
                    if (tempDate < 0) {
                        MyUtils.customAlertToast(
                            MyApplication.context,
                            "Date should not be past date"
                        )
                    } else {
                        if (dateType) {
                            // The adapter keeps exactly one entry, the chosen date, which is then
                            // selected; setting the adapter again refreshes the spinner.
                            fromAdapter.clear()
                            fromAdapter.add("$days/$months/$year")
                            fromDateServer = "$year-$months-$days"
                            datePicker_fromdate11.apply {
                                adapter = fromAdapter
                                setSelection(0)
                            }
                        } else {
                            // A to date is accepted only after the from spinner has a non-empty
                            // selection, and it is compared with that shown from date.
                            if (datePicker_fromdate11.selectedItem.isNullOrEmpty()) {
                                MyUtils.customAlertToast(
                                    MyApplication.context,
                                    "From date select first."
                                )
                            } else {
                                val tempDate = MyUtils.calculateTwoDateDiffer(
                                    datePicker_fromdate11.selectedItem as String,
                                    "$days/$months/$year"
                                )
                                // A negative difference means the to date falls before the from
                                // date.
                                if (tempDate < 0) {
                                    MyUtils.customAlertToast(
                                        MyApplication.context,
                                        "To date should not be earlier than the from date"
                                    )
                                } else {
                                    toAdapter.clear()
                                    toAdapter.add("$days/$months/$year")
                                    toDateServer = "$year-$months-$days"
                                    datePicker_todate11.apply {
                                        adapter = toAdapter
                                        setSelection(0)
                                    }
                                }
                            }
                        }
                    }

                }

            }).build()

        // Runs for the first selection and for each later pick, and each time empties the shown
        // camps, because they belonged to the previous city.
        selectCity.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                getAllMasCamp.clear()
                campPlanAdapter.notifyDataSetChanged()
                // Relies on getAllCity matching dateAdapter position by position.
                cityID = "" + getAllCity[position].cityId
                if (firstTime) {
                    firstTime = false
                    defaultDate()
                }
            }

        })

        // Each date field has two click targets, a frame and a row, and both open the same popup.
        datepicker1_todate?.setOnClickListener {
            dateType = false
            datePickerPopup.show()
        }

        datepicker_todate?.setOnClickListener {
            dateType = false
            datePickerPopup.show()
        }

        datepicker_fromdate?.setOnClickListener {
            dateType = true
            datePickerPopup.show()
        }

        datepicker1_fromdate?.setOnClickListener {
            dateType = true
            datePickerPopup.show()

        }

        // The city spinner is filled only when showSuccess receives a FetchedCityInfo.
        GetCityPresenterImp(this).apply {
            init()
        }

        // Checks run in order: from selected, to selected, then the shown to date not earlier than
        // the shown from date. The request itself carries cityID and the server-form dates, not
        // the spinner text.
        submit?.setOnClickListener {
            if (datePicker_fromdate11.selectedItem == null) {
                MyUtils.customAlertToast(
                    activity as Context,
                    "Plesae select From Date"
                )
            } else if (datePicker_todate11.selectedItem == null) {
                MyUtils.customAlertToast(
                    activity as Context,
                    "Plesae select To Date"
                )
            } else if (MyUtils.calculateTwoDateDiffer(datePicker_fromdate11.selectedItem as String, datePicker_todate11.selectedItem as String) < 0) {
                MyUtils.customAlertToast(activity as Context, "To date should not be earlier than the from date")
            } else {
                // Builds the same request as defaultDate.
                CampPlanPresenterImp(
                    this, GetMasCampBaseDateAndCityRequest().apply {
                        setCityID(cityID)
                        setToDate(toDateServer)
                        setFromDate(fromDateServer)
                    }
                ).init()
            }
        }

        // Sets both fields to today, so the first automatic camp request and an immediate submit
        // both have a range.
        defaultDate1()
        return view
    }

    /**
     * Opens the camp at [postion] in Google Maps, falling back to the store page.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
        // postion must index getAllMasCamp; only ActivityNotFoundException is caught here.
        try {
            val camp: MassCampListInfo = getAllMasCamp[postion]
            // If either coordinate is null, the method shows a toast and opens nothing.
            if (camp.getLattitude() == null || camp.getLongitude() == null) {
                MyUtils.customAlertToast(activity as Context, "Camp address not found")
            } else {
                val strUri = "http://maps.google.com/maps?q=loc:" +
                        camp.getLattitude() + "," +
                        camp.getLongitude() + " (Label which you want)"

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                // Naming the maps activity makes startActivity throw ActivityNotFoundException
                // when that app is absent, which leads to the store fallbacks below.
                intent.setClassName(
                    "com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity"
                )
                startActivity(intent)
            }
        } catch (ex: ActivityNotFoundException) {
            // Tries a store app first through the market scheme; if nothing handles that, it opens
            // the store web page.
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.google.android.apps.maps")
                )
                startActivity(intent)
            } catch (innerEx: ActivityNotFoundException) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps")
                )
                startActivity(intent)
            }
            ex.printStackTrace()
        }
    }

    override fun showLoadingLayout() {
        loginProgressBar.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar.dismiss()
    }

    /**
     * All three adapters are built when the fragment is constructed, using the application
     * context, so they exist before onCreateView and are reused across picks.
     */
    var dateAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )

    var fromAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )

    var toAdapter: ArrayAdapter<String> = ArrayAdapter(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )

    override fun showSuccess(obj: Any) {
        // A reply that arrives after the screen was left has nowhere to go.
        if (activity == null) return
        // Clears both the list and the adapter, then refills them in one sorted pass so their
        // order stays identical.
        if (obj is FetchedCityInfo) {
            try {
                getAllCity.clear()
                dateAdapter.clear()
                getAllCity.addAll(obj.getResponse())
                Collections.sort(getAllCity, FetchedCitySubListInfo.CityNameComparator)
                for (fetchedCitySubListInfo: FetchedCitySubListInfo in getAllCity) {
                    dateAdapter.add(fetchedCitySubListInfo.cityName)
                }
                selectCity.apply {
                    adapter = dateAdapter
                }
                if (dateAdapter.isEmpty()) {
                    MyUtils.customAlertToast(
                        activity as Context,
                        getString(R.string.no_data_found)
                    )
                } else {
                    // Selects the first city, which onItemSelected turns into cityID and, the
                    // first time only, a camp request.
                    selectCity.setSelection(0)
                }
            } catch (innerEx: Exception) {
                MyUtils.customAlertToast(
                    activity as Context,
                    "Camp is not scheduled for selected date"
                )
            }
        }
        // Checked separately from the city case; a camp reply replaces the whole list rather than
        // appending to it.
        if (obj is MassCampResponse) {
            try {
                getAllMasCamp.clear()
                getAllMasCamp.addAll(obj.response)
                // An empty response notifies the cleared list too, then says so.
                if (!getAllMasCamp.isEmpty()) {
                    campPlanAdapter.notifyDataSetChanged()
                } else {
                    campPlanAdapter.notifyDataSetChanged()
                    MyUtils.customAlertToast(
                        activity as Context,
                        "No camp available for this date range"
                    )
                }
            } catch (ex: Exception) {
                // Any error while copying the response is shown as its raw toString text.
                MyUtils.customAlertToast(activity as Context, ex.toString())
            }
        }
    }

    /**
     * Failures leave an empty list rather than the previous camps, and close the dialog here as
     * well.
     */
    override fun showFailure(error: String) {
        if (activity == null) return
        getAllMasCamp.clear()
        campPlanAdapter.notifyDataSetChanged()
        loginProgressBar.dismiss()
        MyUtils.customAlertToast(activity as Context, error)
    }

    /**
     * Handled the same way as showFailure.
     */
    override fun authFailure(error: String) {
        if (activity == null) return
        getAllMasCamp.clear()
        campPlanAdapter.notifyDataSetChanged()
        loginProgressBar.dismiss()
        MyUtils.customAlertToast(activity as Context, error)
    }

    /**
     * Requests camps for the stored cityID and server dates. It is called only on the first city
     * selection, when those dates are still the defaults from defaultDate1 unless the user has
     * already picked others.
     */
    fun defaultDate() {
        CampPlanPresenterImp(
            this, GetMasCampBaseDateAndCityRequest().apply {
                setCityID(cityID)
                setToDate(toDateServer)
                setFromDate(fromDateServer)
            }
        ).init()
    }

    /**
     * The shown text comes from currentShowDate and the server text from currentDate; the date
     * checks compare the first, and requests send the second.
     */
    fun defaultDate1() {
        toAdapter.clear()
        toAdapter.add(MyUtils.currentShowDate())
        datePicker_todate11.apply {
            adapter = toAdapter
            setSelection(0)
        }
        fromAdapter.clear()
        fromAdapter.add(MyUtils.currentShowDate())
        datePicker_fromdate11.apply {
            adapter = fromAdapter
            setSelection(0)
        }
        fromDateServer = MyUtils.currentDate()
        toDateServer = MyUtils.currentDate()
    }
}

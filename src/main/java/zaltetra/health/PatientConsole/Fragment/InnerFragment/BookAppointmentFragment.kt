/*
 * Lets a patient book a camp visit step by step: a date, then a city, then a camp location, then
 * an hourly slot, then submit. Each step fills the next spinner or the slot grid from in-memory
 * lists held in this class. Every server call goes through a presenter that is given this fragment
 * as its MainView, and showSuccess branches on the type of the object it receives. A chosen date
 * starts the camp fetch, a clicked slot starts a visit-count check, and submit creates the visit.
 * Three reset methods clear different subsets of the shared lists, adapters and spinners,
 * depending on which step failed or finished.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Brivitia.Presenter.GetAllStatus.CheckTotalPresenterImp
import com.Brivitia.Presenter.GetAllStatus.CreateVistPresenterImp
import com.Brivitia.Presenter.GetAllStatus.FetchCityPresenterImp
import com.Brivitia.Presenter.GetAllStatus.TransactionOtpPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.gson.Gson

import java.util.ArrayList

import zaltetra.health.Datepicker.utils.DateUtils
import zaltetra.health.Datepicker.view.datePicker.DatePicker
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Dilog.CustomProgressDialogue
import zaltetra.health.MyApplication
import zaltetra.health.PatientConsole.Fragment.Adapter.TokenListAdapter
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCitySubListInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedMMUListInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitCreateRequest
import zaltetra.health.PatientConsole.Fragment.Model.TokenListResponse
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.GPSTracker
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/**
 * Serves as its own ListInfoPressed for the slot grid and as the MainView for every presenter it
 * starts, so slot clicks and all server results arrive in this one class.
 */
class BookAppointmentFragment : Fragment(), ListInfoPressed, MainView {

    private val TAG = "BookAppointmentFragment"
    /**
     * Placeholder that is shown in place of the slot grid and the submit button whenever no slots
     * are listed.
     */
    private var empty: TextView? = null
    private var listner: ListInfoPressed? = null
    private var fullName: TextView? = null
    private var relation: TextView? = null
    private var gender: TextView? = null
    private var age: TextView? = null
    private var submit: TextView? = null
    private var tokenList: RecyclerView? = null
    /**
     * Visit count for the selected slot, kept as text; a null count from the server is stored as
     * "0".
     */
    var totalTokenCount: String = ""
    /**
     * Holds the list entry that onClickEvent last matched as the selected slot; its time-slot text
     * is parsed into tokenServerDate.
     */
    var selectedToken = TokenListResponse()
    /**
     * Patient parsed from the "data" argument; it stays a default instance when the fragment has
     * no arguments.
     */
    var userData = FetchedUserSubInfo()
    private var listDataPosition = 0;
    /**
     * Index of the last clicked slot; the DefaultResponse branch of showSuccess reads it, so that
     * branch needs a slot click to have happened first.
     */
    private var Listpostion: Int? = null
    /**
     * Result of MyUtils.calculateDateDiffer for the picked date; createTokenListAdapter uses it to
     * decide whether slots are filtered against the current hour.
     */
    private var dateDiffer: Long = 0L
    private var tokenListAdapter: TokenListAdapter? = null
    /**
     * These adapters are built when the field is initialised, from the application context, so
     * they exist before any view; dateAdapter only ever holds the one chosen date.
     */
    var dateAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    /**
     * Location labels for the chosen city, added in the same order as masCampResponseForMMU, so a
     * selectMmu position indexes both.
     */
    var mmuAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    var selectDistrictAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    /**
     * Holds only the MMU name of the selected location; its spinner is disabled and only displays
     * it.
     */
    var mmuNameAdapter = ArrayAdapter<String>(MyApplication.context, android.R.layout.simple_spinner_dropdown_item)
    private var datePickerPopup: DatePickerPopup? = null
    private val tokenListData = ArrayList<TokenListResponse>()
    private val masMmuList = ArrayList<FetchedMMUListInfo>()
    private var masCampResponse = MassCampResponse()
    /**
     * Camps of the currently selected city; the selectMmu listener reads start and end times and
     * ids from it by position.
     */
    private val masCampResponseForMMU = ArrayList<MassCampListInfo>()
    private val citytList = ArrayList<FetchedCitySubListInfo>()
    private var loginProgressBar: CustomProgressDialogue? = null
    private var datepicker1: LinearLayout? = null
    private var datepicker: FrameLayout? = null
    private var days: String? = null
    private var months: String? = null
    /**
     * Picked date in year-month-day form, used for the camp fetch and as the date part of
     * tokenServerDate.
     */
    private var dateFormat: String? = null
    private var campIdServer: String? = null
    private var departmentIdServer: String? = null
    private var mmuIdServer: String? = null
    /**
     * Date and time of the chosen slot; null or empty means no slot is chosen, and the submit
     * handler refuses to book then.
     */
    private var tokenServerDate: String? = null
    private var datePickerSpiner: SmartMaterialSpinner<String>? = null
    private var mmuNameSppiner: SmartMaterialSpinner<String>? = null
    private var selectMmu: SmartMaterialSpinner<String>? = null
    private var selectCity: SmartMaterialSpinner<String>? = null
    /**
     * Every camp returned for the picked date, in server order.
     */
    private var responseDataa = ArrayList<MassCampListInfo>()
    /**
     * Camps appended by the city listener whenever MyUtils.chekDataExistOrNot reports true for
     * their city id; once it is non-empty, it replaces responseDataa when a city position is
     * turned into a city id.
     */
    private var FilerteResponseDataa = ArrayList<MassCampListInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_bookappointment, container, false)
        // The adapter gets this fragment as its click listener, so slot taps come back to
        // onClickEvent.
        listner = this
        // The dialog cannot be dismissed by back or by touching outside it; only the loading and
        // failure callbacks close it.
        loginProgressBar = CustomProgressDialogue(activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        fullName = rootView.findViewById<TextView>(R.id.fullName)
        empty = rootView.findViewById<TextView>(R.id.empty)
        relation = rootView.findViewById<TextView>(R.id.relation)
        gender = rootView.findViewById<TextView>(R.id.gender)
        age = rootView.findViewById<TextView>(R.id.age)
        submit = rootView.findViewById<TextView>(R.id.submit)
        tokenList = rootView.findViewById<RecyclerView>(R.id.tokenList)
        datepicker = rootView.findViewById<FrameLayout>(R.id.datepicker)
        datepicker1 = rootView.findViewById<LinearLayout>(R.id.datepicker1)
        datePickerSpiner = rootView.findViewById<SmartMaterialSpinner<String>>(R.id.datePicker)
        mmuNameSppiner = rootView.findViewById<SmartMaterialSpinner<String>>(R.id.mmuNameSppiner)
        selectMmu = rootView.findViewById<SmartMaterialSpinner<String>>(R.id.selectMmu)
        selectCity = rootView.findViewById<SmartMaterialSpinner<String>>(R.id.selectCity)


        // The patient arrives as JSON under "data"; missing sex or religion objects leave those
        // labels blank instead of failing.
        val args = arguments
        if (args != null) {
            val param1 = args.getString("data")
            userData = Gson().fromJson(param1, FetchedUserSubInfo::class.java)
            fullName!!.setText(userData.getPatientName())
            if (userData.getAdministrativeSexId() == null) {
                gender!!.setText("")
            } else {
                gender!!.setText(userData.getAdministrativeSexId().getAdministrativeSexName())
            }

            if (userData.getReligionId() == null) {
                relation!!.setText("")
            } else {
                relation!!.setText(userData.getReligionId().getReligionName())
            }
            age!!.setText(MyUtils.getAgeWithShow(userData.getDateOfBirth()))
        }

        // Slots are shown two per row.
        var manager = GridLayoutManager(activity, 2)
        manager.orientation = RecyclerView.VERTICAL
        tokenList!!.layoutManager = manager
        tokenListAdapter = TokenListAdapter(activity, tokenListData, listner!!)
        tokenList!!.adapter = tokenListAdapter


        // No date is chosen yet, so the grid and submit stay hidden and the empty text is shown.
        submit!!.visibility = View.GONE
        tokenList!!.visibility = View.GONE
        empty!!.visibility = View.VISIBLE


        // Dates before today can still be picked here; the listener rejects them afterwards.
        datePickerPopup = DatePickerPopup.Builder()
            .from(activity)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(
                DateUtils.getTimeMiles(
                    2050, 10, 25
                )
            ).currentDate(
                DateUtils.getCurrentTime()
            ).startDate(
                DateUtils.getTimeMiles(
                    1900, 0, 1
                )
            ).listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(
                    dp: DatePicker,
                    date: Long,
                    day: Int,
                    month: Int,
                    year: Int
                ) {
                    // Day and month are zero-padded to two digits, and the month is shifted by one
                    // first; day 5 with month 2 gives "05" and "03".
                    if (day.toString().length == 1) {
                        days = "0$day"

                    } else {
                        days = "$day"

                    }
                    if ((month + 1).toString().length == 1) {
                        months = "0${month + 1}"

                    } else {
                        months = "${month + 1}"

                    }


                    // A negative differ means the date is in the past: only a toast is shown and
                    // nothing is fetched or changed.
                    dateDiffer = MyUtils.calculateDateDiffer("$days/$months/$year")
                    if (dateDiffer < 0) {
                        MyUtils.customAlertToast(
                            MyApplication.context,
                            getString(R.string.appointment_not_past)
                        )
                    } else {
                        // Two forms of the same date: "year-03-05" goes to the server and
                        // "05/03/year" is shown in the date spinner.
                        dateFormat = "$year-$months-$days"
                        dateAdapter.clear()
                        dateAdapter.add("$days/$months/$year")
                        datePickerSpiner!!.adapter = dateAdapter
                        datePickerSpiner!!.setSelection(0)
                        // Starts the fetch for the picked date; the MassCampResponse branch of
                        // showSuccess is what fills the city spinner from the result.
                        FetchCityPresenterImp(this@BookAppointmentFragment, dateFormat).init()
                    }


                }
            }).build();

        // Both the frame and the inner layout open the same popup.
        datepicker?.setOnClickListener {
            datePickerPopup!!.show()
        }

        datepicker1?.setOnClickListener {
            datePickerPopup!!.show()
        }

        // Turns a city position into a city id and lists that city's camp locations in the MMU
        // spinner.
        selectCity!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                mmuAdapter.clear()
                // The first time, FilerteResponseDataa is empty, so the id comes from the camp at
                // the same index in responseDataa.
                var districtId = responseDataa.get(position).getMasCity().getCityId()
                listDataPosition = position;

                if (!FilerteResponseDataa.isEmpty() && FilerteResponseDataa != null) {
                    districtId = FilerteResponseDataa.get(position).getMasCity().getCityId()
                }

                // The list is rebuilt on each selection, so masCampResponseForMMU stays aligned
                // with the freshly filled mmuAdapter.
                masCampResponseForMMU.clear()
                responseDataa.map {
                    val ischeck = MyUtils.chekDataExistOrNot(
                        "${it.getMasCity().getCityId()}",
                        FilerteResponseDataa
                    )
                    // FilerteResponseDataa is only appended to here; it is cleared only in
                    // refreshAllAdapter, when a new camp list arrives.
                    if (ischeck)
                        FilerteResponseDataa.add(it)


                    if (it.getMasCity().getCityId() == districtId) {
                        masCampResponseForMMU.add(it)
                        mmuAdapter.add(MyUtils.setTextlength(it.getLocation(), ""))
                    }
                }
                // The adapter is attached even when empty, so a city with no locations clears the
                // MMU spinner's old entries.
                if (mmuAdapter.isEmpty()) {
                    selectMmu!!.adapter = mmuAdapter
                    MyUtils.customAlertToast(activity!!, getString(R.string.no_data_found))
                } else {
                    selectMmu!!.adapter = mmuAdapter
                    selectMmu!!.setSelection(0)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        });

        // Picking a location builds its hourly slots and records the camp, department and MMU ids
        // that submit sends.
        selectMmu!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Old slots are removed first, because createTokenListAdapter appends to
                // tokenListData instead of replacing it.
                tokenListData.clear()
                tokenListAdapter!!.notifyDataSetChanged()
                // Any exception here, such as a position outside masCampResponseForMMU, is
                // swallowed, which leaves the grid empty.
                try {
                    if (mmuAdapter.isEmpty() && masCampResponse.response.size <= 0) {

                    } else {
                        createTokenListAdapter(
                            masCampResponseForMMU.get(position).getStartTime(),
                            masCampResponseForMMU.get(position).getEndTime()
                        )
                        // Ids are stored as strings because the visit request setters take them in
                        // that form.
                        mmuIdServer = "${masCampResponseForMMU.get(position).getMasMMU().getMmuId()}"
                        campIdServer = "${masCampResponseForMMU.get(position).getCampId()}"
                        departmentIdServer = "${masCampResponseForMMU.get(position).getDepartment_id()}"
                        // The MMU name spinner only displays the name, so all interaction with it
                        // is turned off.
                        mmuNameSppiner!!.isEnabled = false
                        mmuNameSppiner!!.isFocusable = false
                        mmuNameSppiner!!.isClickable = false
                        mmuNameAdapter.clear()
                        mmuNameAdapter.add(masCampResponseForMMU.get(position).getMasMMU().getMmuName())
                        if (mmuNameAdapter.isEmpty()) {
                            mmuNameSppiner!!.adapter = mmuNameAdapter
                            MyUtils.customAlertToast(activity!!, getString(R.string.no_data_found))
                        } else {
                            mmuNameSppiner!!.adapter = mmuNameAdapter
                            mmuNameSppiner!!.setSelection(0)
                        }
                    }
                } catch (ex: Exception) {

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        });

        // Books the visit only after a slot has set tokenServerDate; the result comes back as
        // VisitCreateResponse in showSuccess.
        submit?.setOnClickListener {

            if (tokenServerDate != null && tokenServerDate != "") {
                val request = VisitCreateRequest()
                request.setVisit_date(MyUtils.dateTimestamp(tokenServerDate))
                request.setCamp_id(campIdServer)
                request.setDepartmentID(departmentIdServer)
                request.setLastChangeDate(MyUtils.currentTimestamp())
                request.setMmu_id(mmuIdServer)
                request.setPatientId("${userData.getPatientId()}")
                request.setStatus("N")

                CreateVistPresenterImp(this, request).init()
            } else {
                MyUtils.customAlertToast(activity, getString(R.string.select_any_slot))
            }

        }

        // Runs once per view creation: if the GPS provider is off, the settings dialog is offered,
        // and requestLocation runs either way.
        try {
            val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!statusOfGPS) {
                showSettingsAlert()
            }
            requestLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView
    }


    /**
     * Marks the tapped slot as selected, derives the slot's date and time, and asks the server for
     * the count already booked at that time.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
        val data = tokenListData.get(postion)
        data.setSelectedRow(selectedRow)
        Listpostion = postion
        // The list is rebuilt from new objects that copy only the slot text and the selected flag,
        // so any count shown earlier is cleared from every row.
        var listInfos = ArrayList<TokenListResponse>()
        listInfos.clear()
        tokenListData.forEach {
            val model = TokenListResponse()
            if (data.getTokenTimeSlot().equals(it.getTokenTimeSlot())) {
                model.setSelectedRow(true)
                model.setTokenTimeSlot(it.getTokenTimeSlot())
                model.setTotalTotalToken("")
                listInfos.add(model)
                // selectedToken keeps the original entry from the old list, not the rebuilt copy.
                selectedToken = data
            } else {
                model.setSelectedRow(false)
                model.setTotalTotalToken("")
                model.setTokenTimeSlot(it.getTokenTimeSlot())
                listInfos.add(model)

            }
        }
        tokenListData.clear()
        tokenListData.addAll(listInfos)

        // Turn the slot's starting hour into a two-digit 24-hour value
        var tokenTimeArray = selectedToken.getTokenTimeSlot().split(":")
        // Splitting "03:00 PM  to 04:00 PM " on ":" gives "03", then "00 PM  to 04", then "00 PM
        // "; the second piece carries the start's AM or PM, so 3 becomes "15", while "11:00 AM  to
        // 12:00 PM " stays "11".
        var firstHour24 =
            if (tokenTimeArray.get(1)!!.contains("PM")) (Integer.parseInt(tokenTimeArray.get(0)) + 12).toString() else tokenTimeArray.get(
                0
            )
        if (firstHour24.toString().length == 1) {
            firstHour24 = "0$firstHour24"
        }

        // A "12:00 PM" start adds up to 24 here, so it is mapped back to 12.
        var finalHour = if (firstHour24 == "24") "12" else firstHour24

        // The time is always set to half past the start hour; a 3 PM start gives the date part
        // followed by " 15:30:00".
        tokenServerDate = dateFormat + " $finalHour" + ":30:00"
        tokenListAdapter!!.notifyDataSetChanged()
        submit!!.visibility = View.VISIBLE
        tokenList!!.visibility = View.VISIBLE
        empty!!.visibility = View.GONE
        // The count comes back as a DefaultResponse and is drawn on the row that Listpostion
        // points to.
        CheckTotalPresenterImp(this, tokenServerDate!!).init()

    }

    override fun showLoadingLayout() {
        loginProgressBar!!.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar!!.dismiss()
    }

    /**
     * Dispatches on the response type; the three branches are independent checks, not an else
     * chain.
     */
    override fun showSuccess(obj: Any) {
        if (obj is DefaultResponse) {
            totalTokenCount = "${obj.getResponse().getTotalVisit()}"
            // The template above turns a null count into the text "null", so it is replaced with
            // "0" here.
            if (obj.getResponse().getTotalVisit() == null) {
                totalTokenCount = "0"
            }

            // Rebuilds the list again so that only the selected row carries the count; every other
            // row gets an empty count.
            val data = tokenListData.get(Listpostion!!)
            var listInfos = ArrayList<TokenListResponse>()
            listInfos.clear()
            tokenListData.forEach {
                val model = TokenListResponse()
                if (data.getTokenTimeSlot().equals(it.getTokenTimeSlot())) {
                    model.setSelectedRow(true)
                    model.setTokenTimeSlot(it.getTokenTimeSlot())
                    model.setTotalTotalToken("" + totalTokenCount)
                    listInfos.add(model)

                } else {
                    model.setSelectedRow(false)
                    model.setTotalTotalToken("")
                    model.setTokenTimeSlot(it.getTokenTimeSlot())
                    listInfos.add(model)
                }
            }
            tokenListData.clear()
            tokenListData.addAll(listInfos)
            tokenListAdapter!!.notifyDataSetChanged()
        }

        if (obj is VisitCreateResponse) {
            // The SMS request is only made for a non-blank mobile number; the success toast and
            // the reset happen either way.
            if (userData.getMobileNumber() != null) {
                if (!userData.getMobileNumber().isNullOrBlank()) {
                    // Only the text before the first run of four spaces in the location label is
                    // sent, joined after the city name with " / ".
                    var mmuName = (selectMmu!!.selectedItem as CharSequence).split("    ")
                    TransactionOtpPresenterImp(
                        this,
                        userData.getPatientName(),
                        userData.getMobileNumber(),
                        MyUtils.dateSendSms(tokenServerDate),
                        "${selectCity!!.selectedItem} / ${mmuName.get(0)}"

                    ).init()
                }
            }
            MyUtils.customToast(activity, getString(R.string.appointment_book))
            // After a booking, the whole form is reset, so a further booking starts again from the
            // date.
            claerAdapter()
        }

        if (obj is MassCampResponse) {
            // An empty camp list resets the form and shows the no-camp toast instead of leaving
            // the previous date's cities in place.
            if (obj.getResponse().size == 0) {
                claerAdapter()
                MyUtils.customAlertToast(activity, getString(R.string.camp_not_avilable))
                return
            }


            masCampResponse = obj
            // Clears the per-date lists first, so camps from an earlier date are not mixed into
            // the new ones.
            refreshAllAdapter()
            selectDistrictAdapter.clear()
            responseDataa.addAll(obj.getResponse())
            val tempList = ArrayList<String>()
            // Keeps each city name once, in first-seen order; two camps in one city give one
            // spinner entry.
            obj.getResponse().forEach {
                if (!tempList.contains("${it.getMasCity().getCityName()}")) {
                    tempList.add("${it.getMasCity().getCityName()}")
                    citytList.add(it.getMasCity())
                }
            }

            obj.getResponse().forEach {
                masMmuList.add(it.getMasMMU())
            }
            if (tempList.size == 0) {
                selectCity!!.adapter = selectDistrictAdapter
                MyUtils.customAlertToast(activity, getString(R.string.no_data_found))
            } else {
                selectDistrictAdapter.addAll(tempList)
                selectCity!!.adapter = selectDistrictAdapter
                // Setting position 0 normally fires the city listener, which then fills the
                // location spinner.
                selectCity!!.setSelection(0)
            }
        }
    }

    /**
     * Uses hide, whereas the other paths call dismiss.
     */
    override fun showFailure(error: String) {
        loginProgressBar!!.hide()
        MyUtils.customAlertToast(activity, error)
    }

    override fun authFailure(error: String) {

        // The error text "1" is handled as "no camp": the form is partly reset, while
        // responseDataa and the chosen date are kept; any other text resets everything and is
        // shown as the message.
        if (error.equals("1")) {
            campNotAvilable()
            loginProgressBar!!.hide()
            MyUtils.customAlertToast(activity, getString(R.string.camp_not_avilable))
        } else {
            claerAdapter()
            loginProgressBar!!.dismiss()
            MyUtils.customAlertToast(activity, error)
        }
    }

    /**
     * Appends one slot per hour from the start time to tokenListData; for a start of "09:00:00"
     * and a getTimeDiff result of 3, it gives 09-10, 10-11 and 11-12 AM.
     */
    fun createTokenListAdapter(startTime: String, endTime: String) {
        try {
            var listInfos = ArrayList<TokenListResponse>()
            listInfos.clear()
            var differ = MyUtils.getTimeDiff(endTime, startTime)
            // The start must be "hour:minute:second"; a malformed value throws and ends in the
            // catch below.
            var starTimeSplit = startTime.split(":")
            var shortHand = Integer.parseInt(starTimeSplit.get(0));

            var tempTime = "${shortHand}:${starTimeSplit.get(1)}:${starTimeSplit.get(2)}"

            // A differ of zero or below gives an empty range, so no slots are made and the empty
            // text is shown.
            for (i in 1L..differ) {


                // Dates ahead of today keep every slot; otherwise the date passed the picker's
                // past-date check, so the differ is zero.
                if (dateDiffer > 0) {
                    val model = TokenListResponse()
                    model.setTokenTimeSlot("${checkAMorPM(shortHand)} to ${checkAMorPM(shortHand + 1)}")
                    listInfos.add(model)

                } else {

                    // For today only slots that have not started yet are offered
                    if (MyUtils.getTimeDiff(tempTime, MyUtils.getCurrentHours()) >= 0) {
                        val model = TokenListResponse()
                        model.setTokenTimeSlot("${checkAMorPM(shortHand)} to ${checkAMorPM(shortHand + 1)}")
                        listInfos.add(model)
                    }

                }

                // tempTime follows the hour of the next slot so the current-hour check compares
                // the right start time; labels always show ":00", whatever the start minutes are.
                shortHand++
                tempTime = "${shortHand}:${starTimeSplit.get(1)}:${starTimeSplit.get(2)}"


            }

            tokenListData.addAll(listInfos)
            tokenListAdapter!!.notifyDataSetChanged()
            if (tokenListData.size > 0) {

                submit!!.visibility = View.VISIBLE
                tokenList!!.visibility = View.VISIBLE
                empty!!.visibility = View.GONE
            } else {
                submit!!.visibility = View.GONE
                tokenList!!.visibility = View.GONE
                empty!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Only submit is hidden here, so the grid and the empty text keep whatever state they
            // had before.
            submit!!.visibility = View.GONE
            MyUtils.customAlertToast(activity, "Invalid Token Time")
        }

    }


    /**
     * Used when a new camp list arrives: it empties the per-date lists, including
     * FilerteResponseDataa, and the slots, but leaves the spinners and the date as they are.
     */
    fun refreshAllAdapter() {
        masMmuList.clear()
        FilerteResponseDataa.clear()
        tokenServerDate = ""
        citytList.clear()
        responseDataa.clear()
        tokenListData.clear()
        submit!!.visibility = View.GONE
        tokenList!!.visibility = View.GONE
        empty!!.visibility = View.VISIBLE
        tokenListAdapter!!.notifyDataSetChanged()

    }


    /**
     * Full reset after a booking or a general failure; it clears the date and every spinner
     * selection, but not FilerteResponseDataa.
     */
    fun claerAdapter() {
        masMmuList.clear()
        tokenServerDate = ""
        citytList.clear()
        responseDataa.clear()
        dateAdapter.clear();
        tokenListData.clear()
        submit!!.visibility = View.GONE
        tokenList!!.visibility = View.GONE
        empty!!.visibility = View.VISIBLE
        tokenListAdapter!!.notifyDataSetChanged()
        dateAdapter.notifyDataSetChanged();
        mmuAdapter.clear()
        mmuAdapter.notifyDataSetChanged()
        selectDistrictAdapter.clear()
        selectDistrictAdapter.notifyDataSetChanged()
        selectCity!!.clearSelection()
        selectMmu!!.clearSelection()
        mmuNameSppiner!!.clearSelection()
        datePickerSpiner!!.clearSelection()
    }

    /**
     * Like claerAdapter, but it keeps the picked date and its spinner, and leaves responseDataa
     * untouched.
     */
    fun campNotAvilable() {
        masMmuList.clear()
        tokenServerDate = ""
        citytList.clear()
        tokenListData.clear()
        submit!!.visibility = View.GONE
        tokenList!!.visibility = View.GONE
        empty!!.visibility = View.VISIBLE
        tokenListAdapter!!.notifyDataSetChanged()
        mmuAdapter.clear()
        mmuAdapter.notifyDataSetChanged()
        selectDistrictAdapter.clear()
        selectDistrictAdapter.notifyDataSetChanged()
        selectCity!!.clearSelection()
        selectMmu!!.clearSelection()
        mmuNameSppiner!!.clearSelection()
    }

    /**
     * Formats a 24-hour hour as a zero-padded 12-hour label with a trailing space: 9 gives "09:00
     * AM ", 13 gives "01:00 PM ", and 12 gives "12:00 PM " through the check below.
     */
    fun checkAMorPM(startTime: Int): String {
        var tempString = if (startTime.toString().length == 1) {
            "0$startTime"
        } else {
            "$startTime"
        }
        var pmam = ""
        pmam = if (startTime < 12) {
            "$tempString:00 AM "
        } else {
            // Hours from 12 up are shifted down by 12; noon would read "00:00 PM " without the
            // check below.
            var pmamValue = Integer.parseInt(tempString) - 12
            pmam = if (pmamValue.toString().length == 1) {
                "0${pmamValue}:00 PM "
            } else {
                "${pmamValue}:00 PM "
            }

            if (pmam.equals("00:00 PM ")) {
                pmam = "12:00 PM "
            }

            pmam
        }
        return pmam
    }


    /**
     * Offers the system location settings screen; Cancel only closes the dialog.
     */
    private fun showSettingsAlert() {
        Log.i(TAG, "showSettingsAlert: called");
        val alertDialog = AlertDialog.Builder(activity!!, R.style.MyAlertDialogStyle);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Like Please turn on your GPS location");
        alertDialog.setPositiveButton(
            "Settings"
        ) { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            activity!!.startActivity(intent)
        }

        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    /**
     * When the tracker reports GPS tracking as enabled, the current latitude and longitude are
     * saved through MyUtils; otherwise the tracker's own settings prompt is shown.
     */
    protected fun requestLocation() {
        val gpsTracker = GPSTracker(activity)
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            MyUtils.setLatitude(activity, gpsTracker.getLatitude().toString())
            MyUtils.setLongiTute(activity, gpsTracker.getLongitude().toString())
        } else {
            gpsTracker.showSettingsAlert()
        }

    }


}

/*
 * Lets a patient move an existing appointment to a new day, camp site and hourly slot, then
 * submits the change and asks TransactionOtpPresenterImp to notify the patient. The patient and
 * visit come from JSON arguments, and the flow runs in a fixed order. A date pick, refused while
 * GPS is off or for a past date, starts a city fetch. The MassCampResponse branch of showSuccess
 * fills the city spinner, a city choice fills the MMU spinner, an MMU choice builds hourly slots,
 * and tapping a slot builds tokenServerDate and asks for that slot's visit count. Every presenter
 * reports back through the MainView callbacks, which branch on the response type, while
 * responseDataa, masCampResponseForMMU and tokenListData carry state between the steps.
 */
package zaltetra.health.PatientConsole.Fragment.InnerFragment

import android.content.Context
import android.content.DialogInterface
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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Brivitia.Presenter.GetAllStatus.CheckTotalPresenterImp
import com.Brivitia.Presenter.GetAllStatus.FetchCityPresenterImp
import com.Brivitia.Presenter.GetAllStatus.ReschudelVistPresenterImp
import com.Brivitia.Presenter.GetAllStatus.TransactionOtpPresenterImp
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.google.gson.Gson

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
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentListResponse
import zaltetra.health.PatientConsole.Fragment.Model.TokenListResponse
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse
import zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/**
 * Acts as its own ListInfoPressed for slot taps and as the MainView of every presenter it starts,
 * so all results land in showSuccess, showFailure or authFailure on this instance.
 */
class ReschudelAppointmentFragment : Fragment(), ListInfoPressed, MainView {
    /**
     * Last non-empty camp response; the MMU listener checks its size to decide whether there is
     * anything to build.
     */
    private var masCampResponse = MassCampResponse()
    /**
     * First city object seen for each distinct city name, in the order the names were first met.
     */
    private val citytList = ArrayList<FetchedCitySubListInfo>()


    /**
     * Set to this fragment in onCreateView and handed to TokenListAdapter, so slot taps come back
     * to onClickEvent.
     */
    private lateinit var listner: ListInfoPressed
    /**
     * Chosen date as yyyy-MM-dd; it is set only after a valid date pick, and onClickEvent reads it
     * to build tokenServerDate.
     */
    private lateinit var dateFormat: String
    /**
     * Full slot timestamp in the form yyyy-MM-dd HH:30:00; empty means no slot is chosen, which
     * submit refuses and both reset methods restore.
     */
    private var tokenServerDate = ""
    private lateinit var datePickerPopup: DatePickerPopup
    private lateinit var tokenList: RecyclerView
    private lateinit var submit: TextView
    private lateinit var relation: TextView
    private lateinit var gender: TextView
    private lateinit var empty: TextView
    private lateinit var fullName: TextView
    private lateinit var age: TextView
    private lateinit var datePickerSpiner: SmartMaterialSpinner<String>
    private lateinit var mmuNameSppiner: SmartMaterialSpinner<String>
    private lateinit var datepicker: FrameLayout
    private lateinit var datepicker1: LinearLayout

    private lateinit var loginProgressBar: CustomProgressDialogue

    private lateinit var tokenListAdapter: TokenListAdapter
    /**
     * Rows of the token grid, one per hourly slot; it is cleared and refilled in place, never
     * reassigned.
     */
    private val tokenListData = ArrayList<TokenListResponse>()

    /**
     * Every MMU of the current camp response, one per camp entry, so an MMU serving several camps
     * appears more than once.
     */
    private val masMmuList = ArrayList<FetchedMMUListInfo>()
    /**
     * Camps of the selected city in the same order as the items of mmuAdapter, so a position in
     * the MMU spinner indexes straight into this list.
     */
    private val masCampResponseForMMU = ArrayList<MassCampListInfo>()
    /**
     * Filled field by field on submit and kept afterwards, since the VisitCreateResponse branch
     * reads its visit_date.
     */
    var rescudelRequest = VisitReschudelRequest()

    // date varibale
    private var days: String? = null
    /**
     * With days, holds the zero-padded parts of the last picked date, for example day 5 and month
     * index 2 give 05 and 03.
     */
    private var months: String? = null

    /**
     * Days from today to the picked date, from MyUtils.calculateDateDiffer. Negative picks are
     * rejected, zero makes createTokenListAdapter drop hours that have already passed, and a
     * positive value keeps every slot.
     */
    private var dateDiffer: Long = 0

    private val TAG = "ReschudelAppointmentFragment"
    private lateinit var selectMmu: SmartMaterialSpinner<String>
    private lateinit var selectCity: SmartMaterialSpinner<String>
    /**
     * All camps of the current response, in server order.
     */
    private var responseDataa = ArrayList<MassCampListInfo>()
    /**
     * Grows inside the city listener whenever MyUtils.chekDataExistOrNot returns true; once it is
     * non-empty, it replaces responseDataa for looking up the selected city id.
     */
    private var FilerteResponseDataa = ArrayList<MassCampListInfo>()
    /**
     * Position of the last tapped slot; showSuccess dereferences it with !!, so a DefaultResponse
     * must not arrive before a slot tap.
     */
    private var Listpostion: Int? = null

    /**
     * Slot whose time text is turned into the hour of tokenServerDate.
     */
    var selectedToken = TokenListResponse()
    /**
     * With the two fields below, holds the chosen camp entry's ids as strings; the MMU listener
     * sets them and submit copies them into the request.
     */
    private var mmuIdServer: String? = null
    private var campIdServer: String? = null
    private var departmentIdServer: String? = null
    var userData = FetchedUserSubInfo()
    var visitData = ApointmentListResponse()
    private var listDataPosition = 0

    /**
     * Each adapter is built at field initialization from the application context, so it exists
     * before onCreateView; dateAdapter holds only the one picked date.
     */
    var dateAdapter = ArrayAdapter<String>(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )
    /**
     * Labels of the selected city's camps (location plus a distance in KM), aligned with
     * masCampResponseForMMU.
     */
    var mmuAdapter = ArrayAdapter<String>(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )
    /**
     * Distinct city names for the city spinner.
     */
    var selectDistrictAdapter = ArrayAdapter<String>(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )

    /**
     * Holds only the name of the chosen MMU.
     */
    var mmuNameAdapter = ArrayAdapter<String>(
        MyApplication.context,
        android.R.layout.simple_spinner_dropdown_item
    )

    /**
     * Inflates the layout, binds the views, shows the patient from the arguments and wires every
     * listener; nothing is fetched until the user picks a date.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_reschduling_appointment, container, false)
        listner = this

        // Not cancellable, so the user cannot dismiss it while a presenter call runs;
        // showLoadingLayout and hideLoadingLayout drive it.
        loginProgressBar = CustomProgressDialogue(activity as Context)
        loginProgressBar.setCancelable(false)
        loginProgressBar.setCanceledOnTouchOutside(false)

        fullName = view.findViewById(R.id.fullName)
        empty = view.findViewById(R.id.empty)
        relation = view.findViewById(R.id.relation)
        gender = view.findViewById(R.id.gender)
        age = view.findViewById(R.id.age)
        submit = view.findViewById(R.id.submit)
        tokenList = view.findViewById(R.id.tokenList)
        datepicker = view.findViewById(R.id.datepicker)
        datepicker1 = view.findViewById(R.id.datepicker1)
        datePickerSpiner = view.findViewById(R.id.datePicker)
        mmuNameSppiner = view.findViewById(R.id.mmuNameSppiner)
        selectMmu = view.findViewById(R.id.selectMmu)
        selectCity = view.findViewById(R.id.selectCity)


        // read the patient and visit passed in the arguments to show their details
        val args = arguments
        // Both arguments are JSON strings; without arguments the patient fields stay blank, and
        // userData and visitData keep their default objects.
        if (args != null) {
            val datajson: String? = args.getString("data")
            val visitjson: String? = args.getString("visitData")
            val gson = Gson()
            userData = gson.fromJson(datajson, FetchedUserSubInfo::class.java)
            visitData = gson.fromJson(visitjson, ApointmentListResponse::class.java)

            fullName.text = userData.patientName

            // set gender
            if (userData.administrativeSexId == null) {
                gender.text = ""
            } else {
                gender.text = userData.administrativeSexId.administrativeSexName
            }
            // set religion
            if (userData.religionId == null) {
                relation.text = ""
            } else {
                relation.text = userData.religionId.religionName
            }

            // The age text is computed from the date of birth, not read from a stored age.
            age.text = MyUtils.getAgeWithShow(userData.dateOfBirth)
        }


        // set layout for recycler view
        val mgridLayoutManager = GridLayoutManager(activity as Context, 2)
        // Two columns of vertical rows for the hourly slots.
        mgridLayoutManager.orientation = RecyclerView.VERTICAL
        tokenList.layoutManager = mgridLayoutManager
        tokenListAdapter = TokenListAdapter(activity as Context, tokenListData, listner)
        tokenList.adapter = tokenListAdapter
        // Hidden until at least one slot exists.
        submit.visibility = View.GONE


        // One popup serves both date views; its listener validates the pick, records the date and
        // starts the city fetch.
        datePickerPopup = DatePickerPopup.Builder()
            .from(activity)
            .offset(3)
            .darkModeEnabled(true)
            .pickerMode(0)
            .textSize(19)
            .endDate(DateUtils.getTimeMiles(2050, 10, 25).toLong())
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1995, 0, 1).toLong())
            .listener(object : DatePickerPopup.OnDateSelectListener {
                override fun onDateSelected(dp: DatePicker, date: Long, day: Int, month: Int, year: Int) {
                    // A pick is dropped while GPS is off: the settings dialog opens, and the user
                    // must pick again after enabling it. If the location check itself throws, the
                    // error is only printed and the pick goes on.
                    try {
                        val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        val isProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        if (!isProviderEnabled) {
                            showSettingsAlert()
                            return
                        } else {
                            requestLocation()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Pads day and month to two digits; the month arrives zero-based, so index 0
                    // becomes 01 and index 11 becomes 12.
                    if (day.toString().length == 1) {
                        days = "0$day"
                    } else {
                        days = "" + day
                    }
                    if ((month + 1).toString().length == 1) {
                        months = "0" + (month + 1)
                    } else {
                        months = "" + (month + 1)
                    }
                    // calculateDateDiffer gets the dd/MM/yyyy form; a negative result means a past
                    // date, refused before the spinner, dateFormat or the server call change.
                    dateDiffer = MyUtils.calculateDateDiffer("$days/$months/$year").toLong()
                    if (dateDiffer < 0) {
                        MyUtils.customAlertToast(
                            MyApplication.context,
                            getString(R.string.appointment_not_past)
                        )
                        return
                    }

                    // The date spinner only ever shows the latest valid pick.
                    dateAdapter.clear()
                    dateAdapter.add("$days/$months/$year")
                    datePickerSpiner.adapter = dateAdapter
                    datePickerSpiner.setSelection(0)
                    // Server form of the same date, which the city fetch and every later slot
                    // timestamp use.
                    dateFormat = "$year-$months-$days"
                    FetchCityPresenterImp(this@ReschudelAppointmentFragment, dateFormat).init()
                }
            }).build()
        // onclick opening calander
        datepicker?.setOnClickListener {
            datePickerPopup.show()
        }

        datepicker1?.setOnClickListener {
            datePickerPopup.show()
        }

        // Rebuilds the MMU spinner for the chosen city. Only entries of responseDataa whose city
        // id equals the selected one are added, each to masCampResponseForMMU and mmuAdapter in
        // the same order, which keeps the two aligned for the MMU listener.
        selectCity.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mmuAdapter.clear()
                listDataPosition = position
                // The city spinner position indexes into responseDataa, or into
                // FilerteResponseDataa once that holds anything, to get the selected city id.
                var selectedCityId = responseDataa[position].masCity.cityId
                if (FilerteResponseDataa.isNotEmpty() && FilerteResponseDataa != null) {
                    selectedCityId = FilerteResponseDataa[position].masCity.cityId
                }
                masCampResponseForMMU.clear()
                // check if in filter  response contain that city name or not if it not contain then we add

                for (data in responseDataa) {
                    // When chekDataExistOrNot is true, the entry is appended to
                    // FilerteResponseDataa, which this listener never clears; only
                    // refreshAllAdapter does.
                    val exist = MyUtils.chekDataExistOrNot("" + data.masCity.cityId, FilerteResponseDataa)
                    if (exist) {
                        FilerteResponseDataa.add(data)
                    }
                    // The label is the location passed through MyUtils.setTextlength with a suffix
                    // ( d KM ), where d comes from MyUtils.distance on the camp's coordinates;
                    // lattitude and longitude must parse as doubles or this throws.
                    if (data.masCity.cityId == selectedCityId) {
                        masCampResponseForMMU.add(data)
                        mmuAdapter.add(
                            MyUtils.setTextlength(
                                data.location,
                                "( " + MyUtils.distance(
                                    data.lattitude.toDouble(),
                                    data.longitude.toDouble(),
                                    "j"
                                ) + " KM )"
                            )
                        )
                    }
                }
                // check if mmu list is empty or not
                if (mmuAdapter.isEmpty) {
                    // The adapter is set even when empty, so the spinner stops showing the
                    // previous city's MMUs.
                    selectMmu.adapter = mmuAdapter
                    MyUtils.customAlertToast(activity as Context, getString(R.string.no_data_found))
                } else {
                    selectMmu.adapter = mmuAdapter
                    selectMmu.setSelection(0)
                }

                // clear when city change
                tokenListData.clear()
                // Slots belong to one MMU, so changing the city drops them.
                tokenListAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })

        // Clears the slots, then rebuilds them for the chosen camp and records its ids. Any
        // exception, such as a position outside masCampResponseForMMU, is swallowed with no
        // message.
        selectMmu.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // clear when MMU change
                tokenListData.clear()
                tokenListAdapter.notifyDataSetChanged()
                try {
                    // Returns early only when the MMU labels and the camp response are both empty.
                    if (mmuAdapter.isEmpty && masCampResponse.response.size <= 0) {
                        return
                    }
                    // tokenListData was cleared just above, which createTokenListAdapter relies on
                    // because it only appends.
                    createTokenListAdapter(
                        masCampResponseForMMU[position].startTime,
                        masCampResponseForMMU[position].endTime
                    )
                    // If an id is null, the string concatenation stores the text null.
                    mmuIdServer = "" + masCampResponseForMMU[position].masMMU.mmuId
                    campIdServer = "" + masCampResponseForMMU[position].campId
                    departmentIdServer = "" + masCampResponseForMMU[position].department_id

                    // set data to mmu name spinner
                    mmuNameAdapter.clear()
                    // The name spinner mirrors the single chosen MMU and has no listener of its
                    // own.
                    mmuNameAdapter.add(masCampResponseForMMU[position].masMMU.mmuName)
                    // check if mmu list is empty or not
                    if (mmuNameAdapter.isEmpty) {
                        mmuNameSppiner.adapter = mmuNameAdapter
                        MyUtils.customAlertToast(
                            activity as Context,
                            getString(R.string.no_data_found)
                        )
                    } else {
                        mmuNameSppiner.adapter = mmuNameAdapter
                        mmuNameSppiner.setSelection(0)
                    }

                } catch (ex: Exception) {
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })

        // submit the reschedule request for the selected slot
        submit.setOnClickListener {
            // Submit needs a tapped slot; tokenServerDate is empty until onClickEvent runs, and
            // again after either reset method.
            if (tokenServerDate == null || tokenServerDate == "") {
                MyUtils.customAlertToast(
                    activity as Context,
                    getString(R.string.select_any_slot)
                )
            } else {
                //set parameter in resudel request
                rescudelRequest.camp_id = campIdServer
                // The visit and patient ids come from the visitData argument, not from userData.
                rescudelRequest.visitId = "" + visitData.visit.visitId
                rescudelRequest.departmentID = departmentIdServer
                rescudelRequest.lastChangeDate = MyUtils.currentTimestamp()
                rescudelRequest.mmu_id = mmuIdServer
                rescudelRequest.patientId = "" + visitData.patient.patientId
                // Status N is sent with every reschedule.
                rescudelRequest.status = "N"
                // visit_date is MyUtils.dateTimestamp of the slot time with a 0 appended to its
                // text.
                rescudelRequest.visit_date =
                    MyUtils.dateTimestamp(tokenServerDate) + "0"
                // The result comes back through the MainView callbacks of this fragment.
                ReschudelVistPresenterImp(this, rescudelRequest).init()
            }
        }
        return view
    }


    /**
     * Marks the tapped slot as the only selected one, turns its start hour into tokenServerDate
     * and asks for the visit count at that time. The tapped entry keeps its own object, while
     * every other row becomes a fresh TokenListResponse carrying only its time text and
     * selectedRow false, so any count shown on it is dropped.
     */
    override fun onClickEvent(postion: Int, selectedRow: Boolean) {
        tokenListData[postion].selectedRow = selectedRow
        Listpostion = postion
        val tempList = ArrayList<TokenListResponse>()
        tempList.clear()
        for (data in tokenListData) {
            val dataList = TokenListResponse()
            //Validating and Updating Current Selected Row and Un-Selected Row
            if (tokenListData[postion].tokenTimeSlot.equals(data.tokenTimeSlot)) {
                dataList.selectedRow = true
                dataList.tokenTimeSlot = ""
                dataList.tokenTimeSlot = data.tokenTimeSlot
                tempList.add(tokenListData[postion])
                selectedToken = tokenListData[postion]
            } else {
                dataList.selectedRow = false
                dataList.tokenTimeSlot = ""
                dataList.tokenTimeSlot = data.tokenTimeSlot
                tempList.add(dataList)
            }
        }
        tokenListData.clear()
        tokenListData.addAll(tempList)

        // create the server date time stamp
        var differ = ""
        // Parses the start hour from the text built by checkAMorPM. For 01:00 PM  to 02:00 PM,
        // splitting on colons gives 01, then 00 PM  to 02, so PM is seen and the hour becomes 13.
        // 09:00 AM  to 10:00 AM stays 09, and 11:00 AM  to 12:00 PM stays 11 because its second
        // part, 00 AM  to 12, has no PM.
        if (selectedToken.tokenTimeSlot.contains(":")) {
            val data = selectedToken.tokenTimeSlot.split(":")
            if (data[1].contains("PM")) {
                if (data[0].contains(" ")) {
                    val dif = data[0].split(" ")
                    differ = (dif[0].toInt() + 12).toString()
                } else {
                    differ = (data[0].toInt() + 12).toString()
                }
            } else {
                differ = data[0]
            }
            if (differ.toString().length == 1) {
                differ = "0$differ"
            }
        } else {
            // Text without a colon is read as an hour and AM or PM separated by a space; for
            // example, 3 PM gives 15.
            val data = selectedToken.tokenTimeSlot.split(" ")
            if (data[1].contains("PM")) {
                differ = (data[0].toInt() + 12).toString()
            } else {
                differ = data[0]
            }
            if (differ.toString().length == 1) {
                differ = "0$differ"
            }
        }
        // 12 PM would add up to 24; this maps it back so noon keeps hour 12.
        if (differ.equals("24")) {
            differ = "12"
        }

        // Every slot timestamp uses minute 30 inside the chosen hour; for example, hour 13 gives
        // yyyy-MM-dd 13:30:00.
        tokenServerDate = "$dateFormat $differ:30:00"

        tokenListAdapter.notifyDataSetChanged()

        submit.visibility = View.VISIBLE
        tokenList.visibility = View.VISIBLE
        empty.visibility = View.GONE

        // The DefaultResponse branch of showSuccess writes the returned total onto the row at
        // Listpostion.
        CheckTotalPresenterImp(this, tokenServerDate).init()

    }

    override fun showLoadingLayout() {
        loginProgressBar.show()
    }

    override fun hideLoadingLayout() {
        loginProgressBar.dismiss()
    }

    /**
     * Single entry point for every presenter result; the branch is picked by the runtime type of
     * objectResponse, and a type that matches none is ignored.
     */
    override fun showSuccess(objectResponse: Any) {

        if (objectResponse is DefaultResponse) {
            // A null totalVisit would concatenate to the text null, so it is replaced by 0.
            var total: String = "" + objectResponse.response.totalVisit
            if (objectResponse.response.totalVisit == null) {
                total = "0"
            }

            // Rebuilds every row with only its time text, sets the count on the selected slot and
            // leaves the others without one.
            val response = tokenListData[Listpostion!!]
            val tempList = ArrayList<TokenListResponse>()
            tempList.clear()
            for (data in tokenListData) {
                val dataList = TokenListResponse()
                //Validating and Updating Current Selected Row and Un-Selected Row
                if (response.tokenTimeSlot.equals(data.tokenTimeSlot)) {
                    dataList.selectedRow = true
                    dataList.totalTotalToken = "" + total
                    dataList.tokenTimeSlot = data.tokenTimeSlot
                    tempList.add(dataList)
                } else {
                    dataList.selectedRow = false
                    dataList.tokenTimeSlot = ""
                    dataList.tokenTimeSlot = data.tokenTimeSlot
                    tempList.add(dataList)
                }
            }
            tokenListData.clear()
            tokenListData.addAll(tempList)

            tokenListAdapter.notifyDataSetChanged()
        }
        if (objectResponse is PatientCreateResponse) {
            MyUtils.customAlertToast(activity as Context, objectResponse.msg)
        }
        if (objectResponse is VisitCreateResponse) {
            // send the rescheduled appointment date to the patient by sms

            if (userData.mobileNumber != null && !userData.mobileNumber.isNullOrBlank() && userData.mobileNumber!=null && !userData.mobileNumber.isNullOrBlank()) {
                MyUtils.dateTimestampReSendSms("" + rescudelRequest.visit_date)
                // The place text is the selected city, a slash and the MMU label cut at its first
                // run of five spaces, so only the part before that run is sent.
                TransactionOtpPresenterImp(
                    this, userData.patientName,
                    userData.mobileNumber, MyUtils.dateSendSms(
                        tokenServerDate
                    ), selectCity.selectedItem as String + " / " + selectMmu.selectedItem.split("     ")[0]
                ).init()
            }
            MyUtils.customToast(activity as Context, getString(R.string.reschdule_sucess))
            // Resets every list, adapter and selection before popping back.
            claerAdapter()
            findNavController().popBackStack()
            // mark the appointment as rescheduled
            MyUtils.setReschduleApointment(activity as Context, "1")
        }
        if (objectResponse is MassCampResponse) {
            // An empty camp list clears everything, including spinner selections, and tells the
            // user no camp is available.
            if (objectResponse.response.size == 0) {
                claerAdapter()
                MyUtils.customAlertToast(activity as Context, getString(R.string.camp_not_avilable))
            } else {
                masCampResponse = objectResponse
                // Clears the previous response's lists before adding the new entries, so the city
                // spinner reflects only this date.
                refreshAllAdapter()
                selectDistrictAdapter.clear()
                responseDataa.addAll(objectResponse.response)
                // collect unique city names
                val cityHash = ArrayList<String>()
                // City names are deduplicated by text in first-seen order; a null name becomes the
                // text null.
                for (city in objectResponse.response) {
                    if (!cityHash.contains("" + city.masCity.cityName)) {
                        cityHash.add("" + city.masCity.cityName)
                        citytList.add(city.masCity)
                    }
                }

                for (data in objectResponse.response) {
                    masMmuList.add(data.masMMU)
                }

                if (cityHash.size == 0) {
                    selectCity.adapter = selectDistrictAdapter
                    MyUtils.customAlertToast(activity as Context, getString(R.string.no_data_found))
                } else {
                    // The first city is selected by default; the MMUs for a city are built only in
                    // the city listener.
                    selectDistrictAdapter.addAll(cityHash)
                    selectCity.adapter = selectDistrictAdapter
                    selectCity.setSelection(0)

                }
            }
        }
    }

    /**
     * Dismisses the progress dialog itself, then shows the error text.
     */
    override fun showFailure(error: String) {
        loginProgressBar.dismiss()
        MyUtils.customAlertToast(activity as Context, error)
    }

    override fun authFailure(error: String) {
        // An error text of 1 is shown as the camp-not-available message, and any other text is
        // shown as it is; both paths first clear the camp lists and the chosen slot.
        if (error.equals("1")) {
            refreshAllAdapter()
            loginProgressBar.dismiss()
            MyUtils.customAlertToast(activity as Context, getString(R.string.camp_not_avilable))
        } else {
            refreshAllAdapter()
            loginProgressBar.dismiss()
            MyUtils.customAlertToast(activity as Context, error)
        }

    }


    /**
     * @param startTime is mmu camp start time
     * @param endTime is mmu camp end time
     * by using subtraction we found
     *  sections for token slot
     * then we create  token time slot custom List
     *
     */
    fun createTokenListAdapter(startTime: String, endTime: String) {
        // Builds one slot per hour from the camp start hour, differ times, with differ from
        // MyUtils.getTimeDiff(end, start), and appends the slots to tokenListData without clearing
        // it. With start 09:00:00 and differ 3 on a future date, the slots are 9 to 10, 10 to 11
        // and 11 to 12. A differ of zero or less gives an empty range and shows the empty view.
        try {
            val createTokenTimeList =
                ArrayList<TokenListResponse>()
            createTokenTimeList.clear()
            //call utility method for time difference

            val differ = MyUtils.getTimeDiff(endTime, startTime)
            // startTime needs three colon-separated parts and a numeric hour; otherwise the catch
            // shows the invalid token message.
            val data = startTime.split(":")
            var startData = data[0].toInt()
            var start: String = (startData).toString() + ":" + data[1] + ":" + data[2]
            //Count the time for token
            for (i in 1..differ) {
                val tokenListResponse =
                    TokenListResponse()
                // check if date is greater than today date
                if (dateDiffer > 0) {
                    tokenListResponse.tokenTimeSlot =
                        (checkAMorPM(startData) + " to "
                                + checkAMorPM(startData + 1))
                    ++startData
                } else {
                    // For today, a slot is kept only when getTimeDiff(start, current hours) is not
                    // negative; with the argument order used for the camp length, this keeps hours
                    // whose start is not before the current hour. start carries the camp's
                    // original minutes and seconds.
                    tokenListResponse.tokenTimeSlot =
                        (checkAMorPM(startData) + " to "
                                + checkAMorPM(startData + 1))
                    // showing current hours to hour time
                    val diff = MyUtils.getTimeDiff(
                        start,
                        MyUtils.getCurrentHours()
                    )
                    if (diff >= 0) {
                        createTokenTimeList.add(tokenListResponse)
                    }
                    // incrementing by one hours
                    startData = startData + 1
                    start = startData.toString() + ":" + data[1] + ":" + data[2]
                    // continue skips the shared add below, since this branch adds by itself.
                    continue
                }
                createTokenTimeList.add(tokenListResponse)
            }

            //Collocation all the list and updating the View
            tokenListData.addAll(createTokenTimeList)
            tokenListAdapter.notifyDataSetChanged()
            // Submit and the grid are shown only when at least one slot exists.
            if (tokenListData.size > 0) {
                submit.visibility = View.VISIBLE
                tokenList.visibility = View.VISIBLE
                empty.visibility = View.GONE
            } else {
                submit.visibility = View.GONE
                tokenList.visibility = View.GONE
                empty.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            // Any parse or index error hides the grid and submit.
            submit.visibility = View.GONE
            tokenList.visibility = View.GONE
            empty.visibility = View.VISIBLE
            MyUtils.customAlertToast(activity as Context, getString(R.string.invalid_token))

        }
    }

    /**
     * Drops the camp data and the chosen slot and hides the grid, but leaves the spinner adapters
     * and selections as they are and does not notify tokenListAdapter.
     */
    fun refreshAllAdapter() {
        masMmuList.clear()
        FilerteResponseDataa.clear()
        responseDataa.clear()
        citytList.clear()
        tokenServerDate = ""

        tokenListData.clear()
        submit.visibility = View.GONE
        tokenList.visibility = View.GONE
        empty.visibility = View.VISIBLE
    }

    /**
     * Full reset: empties the camp and slot lists, every spinner adapter and selection and the
     * chosen slot, and notifies each adapter it clears.
     */
    fun claerAdapter() {
        masMmuList.clear()
        citytList.clear()
        responseDataa.clear()
        dateAdapter.clear()
        tokenListData.clear()
        submit.visibility = View.GONE
        tokenList.visibility = View.GONE
        empty.visibility = View.VISIBLE
        tokenListAdapter.notifyDataSetChanged()
        dateAdapter.notifyDataSetChanged()
        mmuAdapter.clear()
        tokenServerDate = ""
        mmuAdapter.notifyDataSetChanged()
        selectDistrictAdapter.clear()
        selectDistrictAdapter.notifyDataSetChanged()
        selectCity.clearSelection()
        selectMmu.clearSelection()
        mmuNameSppiner.clearSelection()
        datePickerSpiner.clearSelection()
    }

    /**
     * Formats a 24-hour value for slot text: "HH:00 AM " below 12, for example 9 gives "09:00 AM ",
     * and "HH:00 PM " from 12, for example 13 gives "01:00 PM ". Every result ends in a space, and
     * the parsing in onClickEvent depends on this exact shape.
     */
    fun checkAMorPM(startTime: Int): String {
        // Hour 0 is padded to 00 and shown as 00:00 AM.
        var start: String = if (startTime.toString().length == 1) {
            "0$startTime"
        } else {
            "" + startTime
        }
        val time = if (startTime < 12) {
            "$start:00 AM "
        } else {
            var second: String = if ((start.toInt() - 12).toString().length == 1) {
                "0" + (start.toInt() - 12) + ":00 PM "
            } else {
                (start.toInt() - 12).toString() + ":00 PM "
            }
            // Only hour 12 reduces to 00 here and is shown as 12:00 PM; hour 24 already yields
            // 12:00 PM.
            if (second.equals("00:00 PM ")) {
                second = "12:00 PM "
            }
            "$second"
        }
        return time

    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will launch Settings Options
     */
    private fun showSettingsAlert() {
        // The positive button opens the system location settings; afterwards the user must pick
        // the date again, because the pick that opened this dialog was dropped.
        Log.i(TAG, "showSettingsAlert: called")
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity as Context, R.style.MyAlertDialogStyle)

        // Setting Dialog Title
        alertDialog.setTitle("SETTINGS")

        // Setting Dialog Message
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?")

        // On pressing Settings button
        alertDialog.setPositiveButton(
            "Settings",
            DialogInterface.OnClickListener { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity!!.startActivity(intent)
            })

        // on pressing cancel button
        alertDialog.setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })

        // Showing Alert Message
        alertDialog.show()
    }

    protected fun requestLocation() {
    }

}

/*
 * Shows a menu of report cards and sends the user to one shared report screen with the settings of
 * the card they tap. onCreateView inflates the layout, finds each card by id and stores it in a
 * nullable field, then gives each found card a click listener. Each listener builds a Bundle with
 * three string arguments: "url", "frgName" and "filetype". It then navigates to the
 * defaultExcelView destination, so every report opens in the same screen and only these arguments
 * differ. The fragment keeps no other state; the card fields are filled only inside onCreateView,
 * before the listeners that use them are attached.
 */
package zaltetra.health.AdminConsole.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R

class AnalyticalOfficerFragment : Fragment(){
    /**
     * Each card field stays null until onCreateView assigns it, and findViewById returns null when
     * the inflated layout has no view with that id. That is why every listener below is attached
     * with a safe call: a missing card is skipped instead of crashing.
     */
    private var mmuRegister: CardView? = null
    private var equmentCheckList: CardView? = null
    private var penaltyRegister: CardView? = null
    private var opdReport: CardView? = null
    private var monthlyCampReport: CardView? = null
    private var dalyMmuReport: CardView? = null
    private var indentRegister: CardView? = null
    private var stockStatusReport: CardView? = null
    private var openingBalance: CardView? = null
    private var drugExpiryRepot: CardView? = null
    private var meddisionIssueRegister: CardView? = null
    private var zaltetraInfoRegister: CardView? = null
    private var mmsyLabourBeneficiaryRegister: CardView? = null
    private var diDidiDaliyClicnRegister: CardView? = null
    private var IncidentRegiste: CardView? = null
    private var attendanceRegister: CardView? = null
    private var stockTakingRegister: CardView? = null
    private var treatmentAuditRegiste:CardView? = null
    private var stockstatusreportco:CardView? = null
    private var Stockstatusreportdo:CardView? = null
    private var MMUarrivalreport:CardView? = null
    private var MMUInspectionreport:CardView? = null
    private var PatientFeedbackdatarecord:CardView? = null
    private var DailyMMUcampReport:CardView? = null

    /**
     * Inflates the layout, looks up all card views, then wires one navigation listener per card.
     * The work is done here rather than in an earlier callback because the views exist only after
     * inflation. No network request is made here; each listener only builds arguments and
     * navigates when tapped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would give the view a parent twice, and
        // Android rejects that with an IllegalStateException.
        val view = inflater.inflate(R.layout.fragment_analytical , container, false)

        // All lookups must run before the listener blocks below. A listener block reads its field
        // once, at registration time, so a field that is still null at that point never gets a
        // listener.
        mmuRegister = view.findViewById(R.id.mmuRegister)
        equmentCheckList = view.findViewById(R.id.equmentCheckList)
        penaltyRegister = view.findViewById(R.id.penaltyRegister)
        opdReport = view.findViewById(R.id.opdReport)
        monthlyCampReport = view.findViewById(R.id.monthlyCampReport)
        dalyMmuReport = view.findViewById(R.id.dalyMmuReport)
        indentRegister = view.findViewById(R.id.indentRegister)
        stockStatusReport = view.findViewById(R.id.stockStatusReport)
        openingBalance = view.findViewById(R.id.openingBalance)
        drugExpiryRepot = view.findViewById(R.id.drugExpiryRepot)
        meddisionIssueRegister = view.findViewById(R.id.meddisionIssueRegister)
        zaltetraInfoRegister = view.findViewById(R.id.zaltetraInfoRegister)
        mmsyLabourBeneficiaryRegister = view.findViewById(R.id.mmsyLabourBeneficiaryRegister)
        diDidiDaliyClicnRegister = view.findViewById(R.id.diDidiDaliyClicnRegister)
        IncidentRegiste = view.findViewById(R.id.IncidentRegiste)
        attendanceRegister = view.findViewById(R.id.attendanceRegister)
        stockTakingRegister = view.findViewById(R.id.stockTakingRegister)
        treatmentAuditRegiste = view.findViewById(R.id.treatmentAuditRegiste)
        stockstatusreportco = view.findViewById(R.id.stockstatusreportco)
        Stockstatusreportdo = view.findViewById(R.id.Stockstatusreportdo)
        MMUarrivalreport = view.findViewById(R.id.MMUarrivalreport)
        MMUInspectionreport = view.findViewById(R.id.MMUInspectionreport)
        PatientFeedbackdatarecord = view.findViewById(R.id.PatientFeedbackdatarecord)
        DailyMMUcampReport = view.findViewById(R.id.DailyMMUcampReport)

        // Most cards pass this "0" as their filetype argument. The MMU information, labour
        // beneficiary and Dai Didi clinic cards pass the literal "1" instead, so changing this
        // value does not affect those three.
        val apiFileType = "0"

        // Template followed by every card. The url is WEB_URL joined to a relative path by plain
        // string concatenation, with no separator added. For example, WEB_URL followed directly by
        // "mis/mmuArrivalRegister". frgName carries the title text for the report screen.
        MMUarrivalreport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/mmuArrivalRegister")
                putString("frgName","MMU arrival report")
                putString("filetype",apiFileType)
            }
            // findNavController is called when the card is tapped, not when the view is created.
            // It throws IllegalStateException if the fragment is not hosted inside a navigation
            // host at that moment.
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        MMUInspectionreport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/mmuInspectReport")
                putString("frgName","MMU Inspection report")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        PatientFeedbackdatarecord?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/patientFeedbackDataReport")
                putString("frgName","Patient Feedback data record")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        // The title says daily camp report, but the path requested is
        // mis/campLocationPlanRegister. When changing this report, search by the path rather than
        // by the title.
        DailyMMUcampReport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/campLocationPlanRegister")
                putString("frgName","Daily MMU camp Report")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        stockstatusreportco?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showStockStatusReportCo")
                putString("frgName","Opening Balance Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        stockstatusreportco?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showStockStatusReportCo")
                putString("frgName","Stock status report (CO)")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        // Differs from the CO card only in the "Do" path suffix and its title. Both point to the
        // same destination.
        Stockstatusreportdo?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showStockStatusReportDo")
                putString("frgName","Stock status report (DO)")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        // Follows the same template, with the mis/treatmentAuditRegister path and the default
        // filetype.
        treatmentAuditRegiste?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/treatmentAuditRegister")
                putString("frgName","Treatment Audit Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        // OPENING BALANCE REGISTER
        openingBalance?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showOpeningBalanceRegister")
                putString("frgName","Opening Balance Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        // MMU Register
        mmuRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "registration/showOPDRegister")
                putString("frgName","MMU Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //OPD REPORT
        opdReport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "opd/opdPrescriptionReports")
                putString("frgName","OPD Reports")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //MONTHLY CAMP PLAN
        monthlyCampReport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "registration/campMonthlyPlanReport")
                putString("frgName","Monthly Camp Plan Report")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //EQUIPMENT CHECK LIST
        equmentCheckList?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/equipmentChecklistRegister")
                putString("frgName","Equipment Checklist Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //PENALTY REGISTER
        penaltyRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/penaltyRegister")
                putString("frgName","Penalty Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //DALY MMU REPORT
        dalyMmuReport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/dailyMmuRegister")
                putString("frgName","Daily MMU Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //INDENT REGISTER
        indentRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/showIndentRegister")
                putString("frgName","Indent Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //STOCK STATUS REPORT
        stockStatusReport?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showStockStatusReport")
                putString("frgName","Stock Status Report")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //DRUG EXPIRY REPORT
        drugExpiryRepot?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "dispencery/drugExpiryList")
                putString("frgName","Drug Expiry Report")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //MEDICINE ISSUE REGISTER
        meddisionIssueRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/showMedicineIssueRegister")
                putString("frgName","Medicine Issue Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //MMU INFORMATION REGISTER
        zaltetraInfoRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/zaltetraInformationRegister")
                putString("frgName","MMU Information Register")
                putString("filetype","1")
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //MMU LABOUR BENIFICIRY REGISTER
        mmsyLabourBeneficiaryRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/labourBeneficiaryRegister")
                putString("frgName","MMU Labour beneficiary register")
                putString("filetype","1")
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //DIDIDALY CLINIC REGISTER
        diDidiDaliyClicnRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/daiDidiDailyRegister")
                putString("frgName","Dai Didi Daily clinic register")
                putString("filetype","1")
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }
        //INCIDENT REGISTER
        IncidentRegiste?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/incidentRegister")
                putString("frgName","Incident Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        //ATTENDANCE REGISTER
        attendanceRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "mis/attendanceRegister")
                putString("frgName","Attendance Register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        //STOCK TAKING REGISTER
        stockTakingRegister?.setOnClickListener {
            val binder = Bundle().apply {
                putString("url",RetrofitClient.WEB_URL + "store/showStockTakingRegister")
                putString("frgName","Stock taking register")
                putString("filetype",apiFileType)
            }
            findNavController().navigate(R.id.defaultExcelView,binder)
        }

        // All listeners are attached before the view is returned, so every found card responds to
        // taps as soon as the fragment shows it.
        return view
    }

}

/*
 * Builds an admin screen of eight approval cards and decides which of them are usable from the
 * signed-in user's comma-separated role list. onCreateView inflates the layout and stores each
 * card in a nullable field. It then disables all eight and walks the roles, re-enabling and
 * whitening the cards each role owns. Roles only ever add access, so several roles combine. Every
 * card gets a click handler that packs an endpoint, a title and a file type into a Bundle and
 * navigates to the defaultExcelView destination. onResume checks connectivity each time the screen
 * returns and, when offline, sends the user to LogiActivty.
 */
package zaltetra.health.AdminConsole.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import zaltetra.health.Login.LogiActivty
import zaltetra.health.MyApplication
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.Util.MyUtils
import zaltetra.health.Util.PrefUtils

/**
 * Owns no data beyond view references. Access is recomputed from MyUtils.getUserLevel on every
 * onCreateView, so a role change shows up once the view is rebuilt.
 */
class MedicalSuppliesOfficerFragment : Fragment() {
    /**
     * The card fields are nullable because they are assigned only in onCreateView. Later code
     * dereferences them with !! or ?., so touching them before the view exists would throw or do
     * nothing.
     */
    private var pendingEmpApprovalAPM: CardView? = null
    private var pendingEmpApprovalAuditor: CardView? = null
    private var pendingEmpApprovalCHMO: CardView? = null
    private var pendingEmpApprovalUPSS: CardView? = null
    private var pendingIndentApprovalCO: CardView? = null
    private var pendingIndentApprovalAPM: CardView? = null
    private var pendingIndentApprovalAuditer: CardView? = null
    private var dending_indent_for_approval_DO: CardView? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_medicalsupplies, container, false)
        // findViewById returns null when an id is absent from fragment_medicalsupplies, and the !!
        // on the lines below would then throw. Every one of these ids must exist in that layout.
        pendingIndentApprovalCO = view.findViewById<CardView>(R.id.pendingIndentApprovalCO)
        pendingIndentApprovalAPM = view.findViewById<CardView>(R.id.pendingIndentApprovalAPM)
        pendingIndentApprovalAuditer = view.findViewById<CardView>(R.id.pendingIndentApprovalAuditer)
        pendingEmpApprovalAPM = view.findViewById<CardView>(R.id.pendingEmpApprovalAPM)
        pendingEmpApprovalAuditor = view.findViewById<CardView>(R.id.pendingEmpApprovalAuditor)
        pendingEmpApprovalCHMO = view.findViewById<CardView>(R.id.pendingEmpApprovalCHMO)
        pendingEmpApprovalUPSS = view.findViewById<CardView>(R.id.pendingEmpApprovalUPSS)
        dending_indent_for_approval_DO = view.findViewById<CardView>(R.id.dending_indent_for_approval_DO)

        // Disabling everything first means the role loop only grants access. A card that no role
        // names stays disabled, and a disabled View does not run its click listener.
        pendingIndentApprovalCO!!.isEnabled = false
        dending_indent_for_approval_DO!!.isEnabled = false
        pendingIndentApprovalAPM!!.isEnabled = false
        pendingIndentApprovalAuditer!!.isEnabled = false
        pendingEmpApprovalAPM!!.isEnabled = false
        pendingEmpApprovalAuditor!!.isEnabled = false
        pendingEmpApprovalCHMO!!.isEnabled = false
        pendingEmpApprovalUPSS!!.isEnabled = false


        // The user level is a comma-separated list of roles; each role unlocks its cards
        val user_level: String  = MyUtils.getUserLevel(activity)
        // The split does not trim entries. "CO,APM" gives ["CO", "APM"], but "CO, APM" gives "
        // APM", which matches no branch. An empty level gives [""], so all eight cards stay
        // disabled.
        val myLevArr: Array<String> = user_level.split(",").toTypedArray()
        // Each entry is tested against every if, with no else chain, and no branch disables a
        // card. For "APM,CHMO" the loop enables the APM indent card, the APM employee card and the
        // CHMO card: three cards in all.
        for (myUser in myLevArr) {

            // Comparisons ignore case, so "co" and "city officer" match here as well. The long
            // title and the short code unlock the same card.
            if (myUser.equals("City Officer", ignoreCase = true) || myUser.equals("CO", ignoreCase = true)){
                pendingIndentApprovalCO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingIndentApprovalCO!!.isEnabled = true
            }

            // APM is the one role here that unlocks both an indent card and an
            // employee-registration card.
            if ( myUser.equals("APM", ignoreCase = true)) {

                pendingIndentApprovalAPM!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalAPM!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingIndentApprovalAPM!!.isEnabled = true
                pendingEmpApprovalAPM!!.isEnabled = true
            }

            // Auditor, like APM, unlocks one indent card and one employee-registration card.
            if ( myUser.equals("Auditor", ignoreCase = true)){
                pendingIndentApprovalAuditer!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalAuditor!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingIndentApprovalAuditer!!.isEnabled = true
                pendingEmpApprovalAuditor!!.isEnabled = true
            }

            // CHMO and UPSS each unlock a single employee-registration card and no indent card.
            if ( myUser.equals("CHMO", ignoreCase = true)){
                pendingEmpApprovalCHMO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalCHMO!!.isEnabled = true
            }

            if ( myUser.equals("UPSS", ignoreCase = true)){
                pendingEmpApprovalUPSS!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalUPSS!!.isEnabled = true
            }

            // As with the CO branch, the full title and the short code are treated as the same
            // role.
            if ( myUser.equals("District Officer", ignoreCase = true) ||
                myUser.equals("DO", ignoreCase = true)){
                dending_indent_for_approval_DO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                dending_indent_for_approval_DO!!.isEnabled = true
            }

            // Any of these three roles unlocks all eight cards. Because enabling is never undone,
            // the position of this role in the list does not matter.
            if (myUser.equals("Super Admin", ignoreCase = true) || myUser.equals("State officer", ignoreCase = true) ||
                    myUser.equals("SO", ignoreCase = true)) {

                pendingIndentApprovalCO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingIndentApprovalAPM!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingIndentApprovalAuditer!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalAPM!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalAuditor!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalCHMO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                pendingEmpApprovalUPSS!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )
                dending_indent_for_approval_DO!!.setCardBackgroundColor(
                    ContextCompat.getColor(MyApplication.context, R.color.white)
                )

                pendingIndentApprovalCO!!.isEnabled = true
                dending_indent_for_approval_DO!!.isEnabled = true
                pendingIndentApprovalAPM!!.isEnabled = true
                pendingIndentApprovalAuditer!!.isEnabled = true
                pendingEmpApprovalAPM!!.isEnabled = true
                pendingEmpApprovalAuditor!!.isEnabled = true
                pendingEmpApprovalCHMO!!.isEnabled = true
                pendingEmpApprovalUPSS!!.isEnabled = true
            }
        }

        // Each handler follows one pattern: the URL is RetrofitClient.WEB_URL plus a path, frgName
        // is the title, and filetype is "0". These are passed under those keys to the
        // defaultExcelView destination.
        dending_indent_for_approval_DO?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "MMUWeb/dispencery/getIndentApprovalListForDO")
            args.putString("frgName", "Pending indent for approval (DO)")
            args.putString("filetype", "0")
            // findNavController throws IllegalStateException if this fragment is not hosted inside
            // a navigation graph.
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        pendingIndentApprovalCO?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "dispencery/getIndentApprovalListForCO")
            args.putString("frgName", "Pending indent for approval (CO)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        pendingIndentApprovalAPM?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "dispencery/getIndentForApproval")
            args.putString("frgName", "Pending indent for approval (APM)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }


        pendingIndentApprovalAuditer?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "dispencery/getIndentApprovalListForAuditor")
            args.putString("frgName", "Pending indent for approval (Doctor)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        // The four employee-registration cards use empRegistration paths, while the four indent
        // cards use dispencery paths.
        pendingEmpApprovalAPM?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "empRegistration/getAPMWaitingList")
            args.putString("frgName", "Pending approval list of Employee registration (APM)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        pendingEmpApprovalAuditor?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "empRegistration/getAuditorWaitingList")
            args.putString("frgName", "Pending approval list of Employee registration (Auditor)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        pendingEmpApprovalCHMO?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "empRegistration/getCHMOWaitingList")
            args.putString("frgName", "Pending approval list of Employee registration (CHMO)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        pendingEmpApprovalUPSS?.setOnClickListener {
            val args = Bundle()
            args.putString("url", RetrofitClient.WEB_URL + "empRegistration/getUPSSWaitingList")
            args.putString("frgName", "Pending approval list of Employee registration (UPSS)")
            args.putString("filetype", "0")
            findNavController().navigate(R.id.defaultExcelView, args)
        }

        // The listeners are attached whether or not a card is enabled. The enabled state set above
        // is what decides whether a tap reaches them.
        return view
    }


    /**
     * This runs on first display as well as on every return to the screen, so the connectivity
     * check repeats each time.
     */
    override fun onResume() {
        super.onResume()
        if (!PrefUtils.isInternetAvailable(MyApplication.context)) {
            MyUtils.customAlertToast(activity, "No internet connection.")
            // The login session is set to "0" before the login screen starts. finish then closes
            // the host activity, so going back does not land on this screen while offline.
            MyUtils.setLoginSession(activity,"0")
            startActivity(Intent(activity, LogiActivty::class.java))
            activity?.finish()
        }
    }


}

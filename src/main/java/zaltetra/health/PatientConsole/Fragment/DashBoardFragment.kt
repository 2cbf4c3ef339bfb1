/*
 * Home fragment with a language spinner and a set of cards that lead to other navigation
 * destinations. When its view is created, it saves the current GPS coordinates through MyUtils, or
 * shows the GPS settings alert if tracking is off. It then orders the spinner so the saved
 * language comes first. Choosing a language changes the Resources locale, saves the language name
 * and restarts the host activity. Most cards open their screen only when MyUtils.getLoginSession
 * returns "1" and otherwise show NeedLoginAlertBottomSheet. The empanelled hospital card navigates
 * without that check.
 */
package zaltetra.health.PatientConsole.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.jaredrummler.materialspinner.MaterialSpinner
import java.util.Locale
import zaltetra.health.NeedLoginAlertBottomSheet
import zaltetra.health.R
import zaltetra.health.Util.GPSTracker
import zaltetra.health.Util.MyUtils

class DashBoardFragment : Fragment() {

    private var langauge_spiner: MaterialSpinner? = null

    private var bookApponitment : CardView? = null
    private var appointmentStatus : CardView? = null
    private var opdHistory : CardView? = null
    private var labResult : CardView? = null
    private var creteSubPatient : CardView? = null
    private var empanelledHospital : CardView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

        langauge_spiner = view.findViewById(R.id.langauge_spiner)

        bookApponitment = view.findViewById(R.id.bookApponitment)


        appointmentStatus = view.findViewById(R.id.appointmentStatus)

        opdHistory = view.findViewById(R.id.opdHistory)

        labResult = view.findViewById(R.id.labResult)


        creteSubPatient = view.findViewById(R.id.creteSubPatient)

        empanelledHospital = view.findViewById(R.id.empanelledHospital)






        requestLocation()

        // The saved language is listed first. Any saved value other than exactly "Hindi" or
        // "English", an empty one included, falls to the Hindi-first order.
        if (MyUtils.getCurrentLanguage(activity as Context?) == "Hindi"){
            langauge_spiner!!.setItems("हिन्दी","English")
        }else if(MyUtils.getCurrentLanguage(activity as Context?) == "English"){
            langauge_spiner!!.setItems("English","हिन्दी")
        }else{
            langauge_spiner!!.setItems("हिन्दी","English")
        }


        // Only the exact string "English" selects English. Every other item, which here is just
        // the Hindi label, passes "hi" and saves "Hindi".
        langauge_spiner!!.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            if(item.equals("English")){
                setLanguageForAppEnglish("en")

                MyUtils.setCurrentLanguage(activity as Context?,"English")
            }else{
                setLanguageForAppHindi("hi")

                MyUtils.setCurrentLanguage(activity as Context?,"Hindi")
            }
        })



        // All card listeners share this one Bundle, and each click overwrites "type" before
        // navigating. The codes are: booking "1", status "2", OPD history "3", lab results "4",
        // family member "10". All but the last go to the same base_fragment destination, so "type"
        // is what tells the opened screens apart.
        val bundle = Bundle()



        bookApponitment!!.setOnClickListener {

            // "1" is the session value LoginWIthPinActivty saves after a successful PIN login. Any
            // other value, including no saved session, shows the login sheet instead.
            if (MyUtils.getLoginSession(requireActivity() as Context) == "1") {

            bundle.putString("type", "1")

            findNavController().navigate(R.id.base_fragment, bundle)

        } else {
            needLogin()

        }
        }




        appointmentStatus?.setOnClickListener {


            if (MyUtils.getLoginSession(requireActivity() as Context) == "1") {
            bundle.putString("type", "2")

            findNavController().navigate(R.id.base_fragment, bundle)
        } else {
            needLogin()

        }
        }




        opdHistory?.setOnClickListener {

            if (MyUtils.getLoginSession(requireActivity() as Context) == "1") {
            bundle.putString("type", "3")

            findNavController().navigate(R.id.base_fragment, bundle)
        } else {
            needLogin()

        }
        }




        labResult?.setOnClickListener {

            if (MyUtils.getLoginSession(requireActivity() as Context) == "1") {
            bundle.putString("type", "4")

            findNavController().navigate(R.id.base_fragment, bundle)
        } else {
            needLogin()

        }
        }






        // There is no login check here. The navigate call passes no arguments, so the "9" written
        // into the shared bundle does not reach this destination; it stays in the bundle until
        // another card overwrites it.
        empanelledHospital?.setOnClickListener {


            bundle.putString("type", "9")

            findNavController().navigate(R.id.emp_hospital)
        }






        creteSubPatient?.setOnClickListener {

            if (MyUtils.getLoginSession(requireActivity() as Context) == "1") {
            bundle.putString("type", "10")

            findNavController().navigate(R.id.add_famly_member, bundle)
        } else {
            needLogin()

        }
        }



        return view



    }



    /**
     * Coordinates are read once, each time the view is created. When tracking is off, this method
     * saves nothing, so whatever latitude and longitude were saved before stay in place.
     */
    protected fun requestLocation() {
        val gpsTracker = GPSTracker(activity as Context?)
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            MyUtils.setLatitude(activity as Context?, gpsTracker.getLatitude().toString());
            MyUtils.setLongiTute(activity as Context?, gpsTracker.getLongitude().toString());
        } else {
            gpsTracker.showSettingsAlert()
        }
    }


    /**
     * Applies the given locale to the current configuration, sets the MyUtils language-changed
     * value to "0", and relaunches the host activity with its own intent. The relaunch makes every
     * screen inflate again with strings for the new locale. The intent is read before finish() is
     * called, so the same entry point is started again.
     */
    fun setLanguageForAppHindi(lang: String?) {
        val locale = Locale(lang)
        val config: android.content.res.Configuration =
            requireContext().resources.getConfiguration()
        val dm: android.util.DisplayMetrics =
            requireContext().resources.getDisplayMetrics()
        config.setLocale(locale)
        resources.updateConfiguration(config, dm)

        MyUtils.setLanguageChanged(requireActivity() as Context, "0")

        val refresh = requireActivity().getIntent()
        requireActivity().finish()
        startActivity(refresh)
    }


    /**
     * This has the same body as setLanguageForAppHindi; the chosen language depends only on the
     * lang argument, "en" here.
     */
    fun setLanguageForAppEnglish(lang: String?) {
        val locale = Locale(lang)
        val config: android.content.res.Configuration =
            requireContext().resources.getConfiguration()
        val dm: android.util.DisplayMetrics =
            requireContext().resources.getDisplayMetrics()
        config.setLocale(locale)
        resources.updateConfiguration(config, dm)

        MyUtils.setLanguageChanged(requireActivity() as Context, "0")

        val refresh = requireActivity().getIntent()
        requireActivity().finish()
        startActivity(refresh)
    }


    /**
     * The sheet is shown through childFragmentManager under the tag "UpdateBottomSheet", so it
     * belongs to this fragment.
     */
    private fun needLogin() {
        val alertDialog = NeedLoginAlertBottomSheet(requireContext())

        alertDialog.show(childFragmentManager, "UpdateBottomSheet")
    }
}

/*
 * Robolectric tests that drive the patient console of MainActivity through its navigation graph
 * against the replacement servers, then check screens, toasts, started intents and the backend's
 * stored data. setUp starts the servers, grants permissions, writes a logged-in patient session
 * and launches MainActivity, in that order. Tests reach a screen with open, which navigates and
 * runs the main looper before returning the fragment now shown. Server replies arrive on the main
 * looper, so checks on fetched data wait with TestSupport.idleUntil rather than a single idle.
 */
package zaltetra.health.PatientConsole

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.ReplacementServer
import zaltetra.health.LoginPinActivty
import zaltetra.health.MainActivity
import zaltetra.health.PinActivty
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.TestSupport
import zaltetra.health.TestSupport.app
import zaltetra.health.Util.MyUtils

/** Patient console, part 1: family, settings, camp plan and the placeholder screens. */
@RunWith(RobolectricTestRunner::class)
class PatientScreensTest {

    /**
     * Reassigned by the tests that loop over screens; nav and current read it on each use, so they
     * follow the newest activity.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The servers run and the session is written before MainActivity launches, so the activity
        // starts with the patient already logged in and its first requests have a server to reach.
        TestSupport.startServers()
        TestSupport.grantPermissions()
        TestSupport.loginPatient()
        main = TestSupport.launch(MainActivity::class.java)
    }

    /**
     * A getter, not a stored value: the controller is looked up from the current main on each
     * access.
     */
    private val nav get() = main.findNavController(R.id.main_fragment)

    /**
     * The looper runs after navigate so the fragment transaction commits before current reads the
     * new screen.
     */
    private fun open(id: Int, args: android.os.Bundle? = null): Fragment {
        nav.navigate(id, args)
        TestSupport.idle()
        return current()
    }

    /**
     * The activity's first fragment is the navigation host, and its primary navigation fragment is
     * the screen at the current destination; the !! throws if none is set.
     */
    private fun current(): Fragment =
        main.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment!!

    private fun list(f: Fragment, id: Int): RecyclerView = f.requireView().findViewById(id)

    @Test
    fun familyListOfTheLoggedInMobile() {
        val profile = open(R.id.profile_fragment)
        // The family list fills from a server reply, and the seed account has two members, so the
        // wait ends once both rows are in the adapter.
        TestSupport.idleUntil { list(profile, R.id.userlist).adapter?.itemCount == 2 }
        val rows = list(profile, R.id.userlist)
        // A RecyclerView makes no row views until it is measured and laid out, so this gives
        // getChildAt(0) a row to read.
        rows.measure(0, 0); rows.layout(0, 0, 720, 2000)
        assertEquals("9876543210", rows.getChildAt(0).findViewById<TextView>(R.id.mobileNO).text.toString())
        // The fetched family is also kept by MyUtils, where the second member is found by name.
        assertTrue(MyUtils.getUserList(app).contains("Sunita Devi"))
        // back to the list from another screen: the same two
        open(R.id.setting_fragment)
        // Coming back recreates the list; a second fetch added to the old rows would give four, so
        // two shows the rows are replaced.
        nav.popBackStack()
        TestSupport.idle()
        assertEquals(2, list(current(), R.id.userlist).adapter!!.itemCount)
    }

    @Test
    fun dashboardCardsReachTheirScreens() {
        // Both bookApponitment and labResult lead to base_fragment, the member chooser; the other
        // two cards go straight to their screens.
        for ((card, dest) in listOf(R.id.bookApponitment to R.id.base_fragment, R.id.labResult to R.id.base_fragment,
                R.id.empanelledHospital to R.id.emp_hospital, R.id.creteSubPatient to R.id.add_famly_member)) {
            // a new home screen each time: the screen left behind keeps waiting for its server reply
            main = TestSupport.launch(MainActivity::class.java)
            // The card is clicked on the home screen of the newly launched activity, read through
            // current().
            current().requireView().findViewById<View>(card).performClick()
            TestSupport.idle()
            assertEquals(dest, nav.currentDestination!!.id)
        }
    }

    @Test
    fun goingOfflineLogsOut() {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        // With no active network info the app sees no connection; opening settings must then clear
        // the session to "0" and start the login activity.
        shadowOf(cm).setActiveNetworkInfo(null)
        open(R.id.setting_fragment)
        assertEquals("0", MyUtils.getLoginSession(app))
        assertEquals(zaltetra.health.Login.LogiActivty::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberChooserRoutesByType() {
        // The "type" argument picks where the chooser goes once a member is picked: "1" booking,
        // "4" lab results, "2" appointment status.
        for ((type, dest) in listOf("1" to R.id.book_appointment, "4" to R.id.lab_result, "2" to R.id.appointment_status)) {
            main = TestSupport.launch(MainActivity::class.java)
            val chooser = open(R.id.base_fragment, android.os.Bundle().apply { putString("type", type) })
            TestSupport.idleUntil { list(chooser, R.id.userlist).adapter?.itemCount == 2 }
            (chooser as zaltetra.health.PatientConsole.Fragment.interfaces.ListInfoPressed).onClickEvent(0, true)
            TestSupport.idle()
            assertEquals(dest, nav.currentDestination!!.id)
            assertTrue(current().requireArguments().getString("data")!!.contains("\"patientId\""))
        }
    }

    @Test
    fun addedFamilyMemberIsListedAndAnEmptyNameRefused() {
        // The two existing members are loaded first, so the count of three at the end shows
        // exactly one was added.
        val before = open(R.id.profile_fragment)
        TestSupport.idleUntil { list(before, R.id.userlist).adapter?.itemCount == 2 }
        val add = open(R.id.add_famly_member).requireView()
        // The gender spinner also fills from the server; four entries mean the reply has arrived.
        TestSupport.idleUntil { add.findViewById<Spinner>(R.id.gender).adapter?.count == 4 }
        // Submitting with no name is refused with the enter_name toast, read without running the
        // looper, so the check happens on the click itself.
        add.findViewById<View>(R.id.submit).performClick()
        assertEquals(app.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.username).setText("Aarav Kumar")
        // Position 1 of the four gender entries is the one saved as "Male", as checked below.
        add.findViewById<Spinner>(R.id.gender).setSelection(1)
        // a birth date eight months back fills in the age
        val born = LocalDate.now().minusMonths(8)
        add.findViewById<View>(R.id.datepicker1_dob).performClick()
        TestSupport.pickDate(born.year, born.monthValue - 1, born.dayOfMonth)
        assertEquals("8", add.findViewById<EditText>(R.id.age).text.toString())
        // The month choice makes the age a count of months; the saved birth date must therefore
        // equal getDateAccAge("8", "2"), where unit "2" means months.
        add.findViewById<View>(R.id.month).performClick()
        TestSupport.idle()
        add.findViewById<View>(R.id.submit).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.add_family) }
        // single fails if the member was saved zero times or more than once.
        val child = ReplacementServer.backend().patients.single { it["patientName"].asString == "Aarav Kumar" }
        assertEquals("9876543210", child["mobileNumber"].asString)
        assertEquals(MyUtils.getDateAccAge("8", "2"), child["dateOfBirth"].asString)
        assertEquals("Male", child["administrativeSexId"].asJsonObject["administrativeSexName"].asString)
        // the first account password stays
        assertEquals("secret123", ReplacementServer.backend().accounts["9876543210"])
        // the Family tab fetches afresh and lists the new member
        val after = open(R.id.profile_fragment)
        // A fresh profile screen fetches again; three rows include the member just added.
        TestSupport.idleUntil { list(after, R.id.userlist).adapter?.itemCount == 3 }
    }

    @Test
    fun settingsItems() {
        // A PIN is set before the settings screen opens; loginPatient left it empty.
        MyUtils.setPin(app, "1234")
        var settings = open(R.id.setting_fragment).requireView()
        assertEquals("9876543210", settings.findViewById<TextView>(R.id.my_profile_number).text.toString())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.updatePassword).visibility)

        settings.findViewById<View>(R.id.changepin).performClick()
        assertEquals(PinActivty::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        settings.findViewById<View>(R.id.callnumber).performClick()
        // ACTION_CALL needs the CALL_PHONE permission, granted in setUp.
        assertEquals(Intent.ACTION_CALL, shadowOf(main).nextStartedActivity.action)

        settings.findViewById<View>(R.id.user_manulq).performClick()
        val manual = shadowOf(main).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, manual.component!!.className)
        // The manual opens in PdfViewerActivity with visitID "mmu" and a url that is a local file
        // path, which must exist and not be empty.
        assertEquals("mmu", manual.getStringExtra("visitID"))
        assertTrue(java.io.File(manual.getStringExtra("url")!!).length() > 0)

        settings.findViewById<View>(R.id.privacy_uplayout).performClick()
        TestSupport.idle()
        assertEquals(R.id.privacy_policy_fragment1, nav.currentDestination!!.id)
        val web = shadowOf(current().requireView().findViewById<android.webkit.WebView>(R.id.webview))
        assertEquals("file:///android_asset/privacypolicy.html", web.lastLoadedUrl)
        assertNotNull(app.assets.open("privacypolicy.html"))
        nav.popBackStack()

        // After popBackStack the old settings view is gone, so settings is opened again before
        // each later item.
        settings = open(R.id.setting_fragment).requireView()
        settings.findViewById<View>(R.id.latestupdate).performClick()
        TestSupport.idle()
        assertEquals(MyUtils.BUILD_NUMBER, current().requireView().findViewById<TextView>(R.id.version_code_txt).text.toString())
        nav.popBackStack()

        settings = open(R.id.setting_fragment).requireView()
        settings.findViewById<View>(R.id.profile_logout).performClick()
        // Logging out leaves session "3" and starts LoginPinActivty, where going offline left "0"
        // and the login activity.
        assertEquals("3", MyUtils.getLoginSession(app))
        assertEquals(LoginPinActivty::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun changePasswordAndAWrongOldPassword() {
        val view = open(R.id.updatePassword_fragment).requireView()
        fun submit(old: String, new: String, confirm: String) {
            view.findViewById<EditText>(R.id.oldPassword).setText(old)
            view.findViewById<EditText>(R.id.newPassword).setText(new)
            view.findViewById<EditText>(R.id.confirmPassword).setText(confirm)
            view.findViewById<View>(R.id.changePassword).performClick()
        }
        // The stored password is "secret123" from loginPatient, so "nope" is refused with the
        // old_valid_password toast, shown on the click without running the looper.
        submit("nope", "fresh123", "fresh123")
        assertEquals(app.getString(R.string.old_valid_password), ShadowToast.getTextOfLatestToast())
        submit("secret123", "fresh123", "fresh123")
        // The wait ends once the app stores the new password; by then the backend account must
        // hold it and the app must be back on the dashboard.
        TestSupport.idleUntil { MyUtils.getPassword() == "fresh123" }
        assertEquals("fresh123", ReplacementServer.backend().accounts["9876543210"])
        assertEquals(R.id.dashboard_fragment, nav.currentDestination!!.id)
    }

    @Test
    fun campPlanOfACityAndRange() {
        val plan = open(R.id.emp_hospital).requireView()
        // Two cities in the spinner mean the city list has arrived.
        TestSupport.idleUntil { plan.findViewById<Spinner>(R.id.citySpinner).adapter?.count == 2 }
        // cities sorted by name: Bilaspur first, fetched for today at once (no camp there today)
        assertEquals("Bilaspur", plan.findViewById<Spinner>(R.id.citySpinner).selectedItem)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "No camp available for this date range" }
        // Index 1 is the other seeded city, which has camps in the coming days.
        plan.findViewById<Spinner>(R.id.citySpinner).setSelection(1)
        TestSupport.idle()
        // Only the to date is changed, to three days ahead; the from date keeps the value the
        // screen set.
        val to = LocalDate.now().plusDays(3)
        plan.findViewById<View>(R.id.datepicker1_todate).performClick()
        TestSupport.pickDate(to.year, to.monthValue - 1, to.dayOfMonth)
        plan.findViewById<View>(R.id.submit).performClick()
        TestSupport.idleUntil { list(current(), R.id.campPlanList).adapter?.itemCount == 3 }
        val rows = list(current(), R.id.campPlanList)
        // Laid out so row 0 has a view: the list of three camps starts with Gandhi Chowk.
        rows.measure(0, 0); rows.layout(0, 0, 720, 4000)
        assertEquals("Gandhi Chowk", rows.getChildAt(0).findViewById<TextView>(R.id.camp_name).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.mapClick).performClick()
        // The map button starts an intent whose data holds the camp's coordinates.
        assertTrue(shadowOf(main).nextStartedActivity.data.toString().contains("21.2514,81.6296"))
        // the same city on a day with no camp: the list empties
        plan.findViewById<View>(R.id.datepicker1_fromdate).performClick()
        // The from date is set equal to the to date, so the range is that single day.
        TestSupport.pickDate(to.year, to.monthValue - 1, to.dayOfMonth)
        plan.findViewById<View>(R.id.submit).performClick()
        // rows is the same list read above, so its child count falling to 0 shows the list emptied
        // in place.
        TestSupport.idleUntil { rows.childCount == 0 }
        // a from date after the to date is not sent
        val later = to.plusDays(1)
        plan.findViewById<View>(R.id.datepicker1_fromdate).performClick()
        TestSupport.pickDate(later.year, later.monthValue - 1, later.dayOfMonth)
        // Reset so the toast read next can only come from this submit, shown without running the
        // looper.
        ShadowToast.reset()
        plan.findViewById<View>(R.id.submit).performClick()
        assertEquals("To date should not be earlier than the from date", ShadowToast.getTextOfLatestToast())
        // a reply that comes after the screen is left
        plan.findViewById<View>(R.id.datepicker1_fromdate).performClick()
        TestSupport.pickDate(to.year, to.monthValue - 1, to.dayOfMonth)
        plan.findViewById<View>(R.id.submit).performClick()
        // The screen is left before the reply arrives; idleUntilRepliesRun then lets that reply
        // run, and the test fails if handling it throws.
        nav.popBackStack()
        TestSupport.idleUntilRepliesRun()
    }

    @Test
    fun placeholderScreensOpenWithTheirDatePickers() {
        for ((dest, listId) in listOf(R.id.ehr to R.id.userlist, R.id.imaging_result to R.id.imagingResultlist,
                R.id.mb_result to R.id.mbHistorylist, R.id.me_result to R.id.meHistorylist, R.id.notification to R.id.notificatioList)) {
            // Each screen gets "{}", an empty JSON object, as its data argument.
            val f = open(dest, android.os.Bundle().apply { putString("data", "{}") })
            assertEquals(dest, nav.currentDestination!!.id)
            assertNotNull(list(f, listId))
            // Only some of these screens have a from-date view; ?.let skips the rest.
            f.requireView().findViewById<View>(R.id.datepicker1_fromdate)?.let {
                it.performClick()
                assertTrue(ShadowDialog.getLatestDialog().isShowing)
                ShadowDialog.getLatestDialog().dismiss()
            }
            // a from date, then a to date: each spinner shows its own
            if (dest in listOf(R.id.imaging_result, R.id.mb_result, R.id.me_result)) {
                val view = f.requireView()
                view.findViewById<View>(R.id.datepicker1_fromdate).performClick()
                // Months are 0-based: (2026, 0, 5) is 5 January, shown as "05/01/2026"; (2026, 1,
                // 9) is 9 February, shown as "09/02/2026".
                TestSupport.pickDate(2026, 0, 5)
                view.findViewById<View>(R.id.datepicker1_todate).performClick()
                TestSupport.pickDate(2026, 1, 9)
                assertEquals("05/01/2026", view.findViewById<Spinner>(R.id.datePicker_fromdate).selectedItem)
                assertEquals("09/02/2026", view.findViewById<Spinner>(R.id.datePicker_todate).selectedItem)
            }
            // Popping back means every screen in the loop is opened from the same starting point.
            nav.popBackStack()
        }
    }
}

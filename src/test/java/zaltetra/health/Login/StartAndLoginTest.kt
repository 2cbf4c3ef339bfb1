/*
 * Robolectric tests that walk the splash screen, MainActivity, and the login, registration,
 * forgotten-password and PIN screens against the servers TestSupport starts. They check toasts,
 * started intents and the values MyUtils stores. The stored session value steers routing: 0 for a
 * guest, 1 after a patient login, 2 for an officer, and 3 is set before mobile-and-PIN login. The
 * helpers type into fields, click and drain the looper, and enterOtp waits for the OTP sheet
 * before filling its six boxes. OTP codes come from ReplacementServer.lastOtp for a mobile number,
 * and stored accounts and patients are read back from ReplacementServer.backend.
 */
package zaltetra.health.Login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.jaredrummler.materialspinner.MaterialSpinner
import com.mukeshsolanki.OtpView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import replacement.ReplacementServer
import zaltetra.health.AdminConsole.OfficerMainActivity
import zaltetra.health.ForgetPassword.ForgetActivty
import zaltetra.health.LoginPinActivty
import zaltetra.health.MainActivity
import zaltetra.health.NeedLoginAlertBottomSheet
import zaltetra.health.PinActivty
import zaltetra.health.R
import zaltetra.health.Registration.RegistrationActivty
import zaltetra.health.SplashScreen
import zaltetra.health.TestSupport
import zaltetra.health.TestSupport.app
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.Util.MyUtils

/** The start, and the login and account screens, against the replacement servers. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    @Before
    fun setUp() {
        TestSupport.startServers()
        TestSupport.grantPermissions()
    }

    /**
     * nextStartedActivity removes the intent it returns, so a second call on the same activity
     * gives the following intent, or null if there is none.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * setText does not idle the looper. The click helper that follows it does.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * After the click, queued main-thread work is drained so that toasts and navigation caused by
     * the click have happened before the test asserts.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    /** Types the code of the latest OTP into the sheet's six boxes and taps verify. */
    private fun enterOtp(code: String) {
        // a loading dialog may still be the latest one while the OTP reply is on its way
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.otp_one) != null } == true }
        // This is the sheet the wait above found, not an earlier loading dialog.
        val sheet = ShadowDialog.getLatestDialog()
        // code[i] supplies the i-th character, so code must have at least six characters.
        listOf(R.id.otp_one, R.id.otp_two, R.id.otp_three, R.id.otp_four, R.id.otp_five, R.id.otp_six)
            .forEachIndexed { i, id -> sheet.findViewById<EditText>(id).setText(code[i].toString()) }
        // Verify is clicked without idling, and each caller waits for the outcome with idleUntil.
        sheet.findViewById<View>(R.id.verifyOTP).performClick()
    }

    @Test
    fun splashRoutesBySession() {
        // Session 2 sends the splash to the officer console once its delay has passed. Idling for
        // 3.1 seconds covers that delay.
        MyUtils.setLoginSession(app, "2")
        var splash = TestSupport.launch(SplashScreen::class.java)
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        assertEquals(OfficerMainActivity::class.java.name, next(splash)!!.component!!.className)
        MyUtils.setLoginSession(app, "0")
        splash = TestSupport.launch(SplashScreen::class.java)
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        // A guest session goes to MainActivity, and afterwards the stored language reads Hindi.
        assertEquals(MainActivity::class.java.name, next(splash)!!.component!!.className)
        assertEquals("Hindi", MyUtils.getCurrentLanguage(app))
    }

    @Test
    fun mainShowsTheBarOfTheSession() {
        // loginPatient stores a patient session, so the logged-in bar is shown and the guest bar
        // hidden. Session 0 reverses the two.
        TestSupport.loginPatient()
        var main = TestSupport.launch(MainActivity::class.java)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomBar).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomBarWithotLogin).visibility)
        MyUtils.setLoginSession(app, "0")
        main = TestSupport.launch(MainActivity::class.java)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomBar).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomBarWithotLogin).visibility)
    }

    @Test
    fun guestTappingALoginOnlyCardGetsTheNeedLoginSheet() {
        // buildActivity is used instead of TestSupport.launch so that the controller can recreate
        // the activity below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no session stored, tapping the appointment card brings up
        // NeedLoginAlertBottomSheet.
        click(controller.get(), R.id.bookApponitment)
        // the sheet is made again when the screen is (a rotation)
        val main = controller.recreate().get()
        TestSupport.idle()
        // After recreation, the sheet is looked for among the dashboard fragment's child
        // fragments. single fails if it was lost or added twice.
        val dashboard = main.supportFragmentManager.fragments.first().childFragmentManager.fragments.first()
        val sheet = dashboard.childFragmentManager.fragments.filterIsInstance<NeedLoginAlertBottomSheet>().single()
        sheet.requireView().findViewById<View>(R.id.submit).performClick()
        assertEquals(LogiActivty::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun dashboardLanguageSpinnerSwitchesTheTexts() {
        MyUtils.setCurrentLanguage(app, "Hindi")
        var main = TestSupport.launch(MainActivity::class.java)
        assertEquals(app.getString(R.string.book_appointment), card(main))
        // Setting selectedIndex alone does not notify anyone. So the private
        // onItemSelectedListener field is read by reflection and called with position 1 and the
        // item "English".
        main.findViewById<MaterialSpinner>(R.id.langauge_spiner).selectedIndex = 1
        main.findViewById<MaterialSpinner>(R.id.langauge_spiner).let { s ->
            val listener = s.javaClass.getDeclaredField("onItemSelectedListener").apply { isAccessible = true }.get(s)
                    as MaterialSpinner.OnItemSelectedListener<Any>
            listener.onItemSelected(s, 1, 1, "English")
        }
        assertEquals("English", MyUtils.getCurrentLanguage(app))
        // The language change starts MainActivity again, and building that started intent shows
        // the card text in English.
        main = Robolectric.buildActivity(MainActivity::class.java, next(main)).setup().get()
        assertEquals("Book Appointment", card(main))
    }

    /**
     * The card's first child is the TextView whose text follows the chosen language.
     */
    private fun card(main: AppCompatActivity) =
        ((main.findViewById<androidx.cardview.widget.CardView>(R.id.bookApponitment)).getChildAt(0) as TextView).text.toString()

    @Test
    fun languageRadioAndTheLinks() {
        MyUtils.setCurrentLanguage(app, "Hindi")
        val login = TestSupport.launch(LogiActivty::class.java)
        // Choosing the English radio stores the language and restarts LogiActivty, whose submit
        // label then reads Login.
        login.findViewById<RadioButton>(R.id.english).performClick()
        assertEquals("English", MyUtils.getCurrentLanguage(app))
        val restarted = next(login)!!
        assertEquals(LogiActivty::class.java.name, restarted.component!!.className)
        val english = Robolectric.buildActivity(LogiActivty::class.java, restarted).setup().get()
        assertEquals("Login", english.findViewById<TextView>(R.id.submit).text.toString())
        // The forgotten-password link opens ForgetActivty, and the registration link opens
        // RegistrationActivty.
        click(english, R.id.forgetPassword)
        assertEquals(ForgetActivty::class.java.name, next(english)!!.component!!.className)
        click(english, R.id.txtRegistrationbtn)
        assertEquals(RegistrationActivty::class.java.name, next(english)!!.component!!.className)
    }

    @Test
    fun passwordLoginAndAWrongPassword() {
        MyUtils.setUserList(app, "{\"response\":[]}") // another patient's family, stored on this phone
        val login = TestSupport.launch(LogiActivty::class.java)
        type(login, R.id.username, "9876543210")
        type(login, R.id.password, "wrong")
        click(login, R.id.submit)
        // A wrong password shows the incorrect_data toast and starts nothing.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.incorrect_data) }
        assertNull(next(login))
        type(login, R.id.password, "secret123")
        click(login, R.id.submit)
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(login)!!.component!!.className)
        // A password login stores session 1 and LoginViaOtp "1", and it empties the stored user
        // list that was set before the login.
        assertEquals("1", MyUtils.getLoginSession(app))
        assertEquals("1", MyUtils.getLoginViaOtp(app))
        assertEquals("", MyUtils.getUserList(app))
        // a new login asks for a new PIN
        val main = TestSupport.launch(MainActivity::class.java)
        assertEquals(PinActivty::class.java.name, next(main)!!.component!!.className)
    }

    @Test
    fun officerLoginReachesTheOfficerConsole() {
        val login = TestSupport.launch(LogiActivty::class.java)
        // The docter radio switches the form to officer login.
        login.findViewById<RadioButton>(R.id.docter).performClick()
        type(login, R.id.username, "officer.co01")
        type(login, R.id.password, "wrong")
        click(login, R.id.submit)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.incorrect_data) }
        // the refused login leaves the form usable
        assertEquals(View.GONE, login.findViewById<View>(R.id.login_cardview).visibility)
        type(login, R.id.password, "portal123")
        click(login, R.id.submit)
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(OfficerMainActivity::class.java.name, next(login)!!.component!!.className)
        // An accepted officer login stores session 2 and the role this account has on the server.
        assertEquals("2", MyUtils.getLoginSession(app))
        assertEquals("CO", MyUtils.getUserLevel(app))
    }

    @Test
    fun otpLoginAndAWrongCode() {
        val login = TestSupport.launch(LogiActivty::class.java)
        type(login, R.id.username, "9876543210")
        click(login, R.id.loginOTP)
        // The test waits until the server has issued an OTP for this number and a dialog is
        // showing.
        TestSupport.idleUntil { ReplacementServer.lastOtp("9876543210") != null && ShadowDialog.getLatestDialog()?.isShowing == true }
        val code = ReplacementServer.lastOtp("9876543210")
        // This picks a six-digit code that cannot equal the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        enterOtp(if (code == "000000") "111111" else "000000")
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        // a verification reply that is not a success logs no one in
        login.showSuccess(OtpVerifyResponse().apply { status = "Error"; details = "OTP Mismatch" })
        // This local path shows the invalid_otp string, not the "Invalid OTP" text that the server
        // reply produced above.
        assertEquals(app.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast())
        assertNull(next(login))
        // The real code still works after the wrong attempt and logs the user in.
        enterOtp(code)
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(login)!!.component!!.className)
        // An OTP login stores LoginViaOtp as "0", the opposite of a password login.
        assertEquals("0", MyUtils.getLoginViaOtp(app))
    }

    @Test
    fun otpLoginOfAnUnregisteredMobileIsRefused() {
        val login = TestSupport.launch(LogiActivty::class.java)
        type(login, R.id.username, "9000000001")
        click(login, R.id.loginOTP)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "You are not registered with this mobile number" }
        // An unregistered number is refused before any OTP is issued for it.
        assertNull(ReplacementServer.lastOtp("9000000001"))
    }

    @Test
    fun registrationCreatesThePatient() {
        // submitting before the gender list has come asks for a gender (the servers answer one
        // request at a time under their class lock, so holding it holds the reply back)
        val reg = synchronized(ReplacementServer::class.java) {
            // Only launch and the first submit run while the lock is held. Releasing it afterwards
            // lets the gender list arrive.
            TestSupport.launch(RegistrationActivty::class.java).also {
                type(it, R.id.username, "Meena Sahu")
                click(it, R.id.submit)
            }
        }
        assertEquals(app.getString(R.string.plesae_select_gender), ShadowToast.getTextOfLatestToast())
        // The list has four entries once the reply is in. Index 2 is the one stored as Female, as
        // the last checks show.
        TestSupport.idleUntil { reg.findViewById<android.widget.Spinner>(R.id.gender).adapter?.count == 4 }
        reg.findViewById<android.widget.Spinner>(R.id.gender).setSelection(2)
        type(reg, R.id.mobileNo, "9123456780")
        type(reg, R.id.password, "meena123")
        type(reg, R.id.age, "30")
        type(reg, R.id.confrimPassword, "meena124")
        click(reg, R.id.submit)
        // A confirmation that differs by one character is refused with the new_conifrm_not_match
        // toast.
        assertEquals(app.getString(R.string.new_conifrm_not_match), ShadowToast.getTextOfLatestToast())
        type(reg, R.id.confrimPassword, "meena123")
        click(reg, R.id.submit)
        // the loading dialog may still be the latest one while the OTP reply is on its way
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.otp_one) != null } == true }
        // a verification reply that is not a success registers no one
        reg.showSuccess(OtpVerifyResponse().apply { status = "Error"; details = "OTP Mismatch" })
        TestSupport.idle()
        assertEquals(app.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast())
        enterOtp(ReplacementServer.lastOtp("9123456780"))
        TestSupport.idleUntil { shadowOf(reg).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(reg)!!.component!!.className)
        // single fails unless exactly one patient with this mobile number was created.
        val patient = ReplacementServer.backend().patients.single { it["mobileNumber"].asString == "9123456780" }
        assertEquals("Female", patient["administrativeSexId"].asJsonObject["administrativeSexName"].asString)
        // MyUtils.getDateAccAge turns age 30 into a birth date string, and the server record must
        // hold that same string.
        assertEquals(MyUtils.getDateAccAge("30"), patient["dateOfBirth"].asString)
        // The server's account store maps each mobile number to its password.
        assertEquals("meena123", ReplacementServer.backend().accounts["9123456780"])
    }

    @Test
    fun forgottenPasswordIsChangedThenUsed() {
        val forget = TestSupport.launch(ForgetActivty::class.java)
        // shown is true only if every given view is shown, meaning it and all its ancestors are
        // visible.
        fun shown(vararg ids: Int) = ids.all { forget.findViewById<View>(it).isShown }
        assertEquals(true, shown(R.id.mobileNo, R.id.submit))
        assertEquals(false, shown(R.id.password))
        type(forget, R.id.mobileNo, "9876543210")
        click(forget, R.id.submit)
        TestSupport.idleUntil { ReplacementServer.lastOtp("9876543210") != null && ShadowDialog.getLatestDialog()?.isShowing == true }
        // The OTP sheet's title includes the mobile number the code was sent to.
        assertEquals("Enter the code sent to 9876543210",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.page_title).text.toString())
        // showDilog is the loading card. It becomes GONE once the OTP request has finished.
        TestSupport.idleUntil { forget.findViewById<View>(R.id.showDilog).visibility == View.GONE }
        assertEquals(true, shown(R.id.mobileNo, R.id.submit))
        // a verification reply that is not a success unlocks nothing
        forget.showSuccess(OtpVerifyResponse().apply { status = "Error"; details = "OTP Mismatch" })
        assertEquals(app.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast())
        // The password fields stay hidden after a reply that is not a success.
        assertEquals(View.GONE, forget.findViewById<View>(R.id.passwordLayout).visibility)
        enterOtp(ReplacementServer.lastOtp("9876543210"))
        TestSupport.idleUntil { forget.findViewById<View>(R.id.passwordLayout).visibility == View.VISIBLE }
        assertEquals(true, shown(R.id.password, R.id.confirmPassword, R.id.setPassword))
        // a refused change takes the loading card away again
        val password = ReplacementServer.backend().accounts.remove("9876543210")
        type(forget, R.id.password, "changed99")
        type(forget, R.id.confirmPassword, "changed99")
        click(forget, R.id.setPassword)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "This mobile number is not registered" }
        TestSupport.idleUntil { forget.findViewById<View>(R.id.showDilog).visibility == View.GONE }
        // With the account restored, the second attempt succeeds and ForgetActivty finishes.
        ReplacementServer.backend().accounts["9876543210"] = password!!
        type(forget, R.id.password, "changed99")
        type(forget, R.id.confirmPassword, "changed99")
        click(forget, R.id.setPassword)
        TestSupport.idleUntil { forget.isFinishing }

        // A fresh login with the new password then reaches MainActivity.
        val login = TestSupport.launch(LogiActivty::class.java)
        type(login, R.id.username, "9876543210")
        type(login, R.id.password, "changed99")
        click(login, R.id.submit)
        TestSupport.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(login)!!.component!!.className)
    }

    @Test
    fun pinIsCreatedThenChecked() {
        val create = TestSupport.launch(PinActivty::class.java)
        create.findViewById<OtpView>(R.id.otp_view).setText("1234")
        create.findViewById<OtpView>(R.id.confirm_otp_view).setText("4321")
        click(create, R.id.submit)
        // PinActivty refuses two different entries with the new_pin_not_match toast.
        assertEquals(app.getString(R.string.new_pin_not_match), ShadowToast.getTextOfLatestToast())
        create.findViewById<OtpView>(R.id.confirm_otp_view).setText("1234")
        click(create, R.id.submit)
        // A matching pair is stored as the PIN through MyUtils.
        assertEquals("1234", MyUtils.getPin(app))

        // LoginPinActivty compares the entry with that stored PIN. A wrong PIN shows invalid_pin,
        // and the right one finishes the screen.
        val check = TestSupport.launch(LoginPinActivty::class.java)
        check.findViewById<OtpView>(R.id.otp_view).setText("9999")
        click(check, R.id.submit)
        assertEquals(app.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast())
        check.findViewById<OtpView>(R.id.otp_view).setText("1234")
        click(check, R.id.submit)
        assertEquals(true, check.isFinishing)
    }

    @Test
    fun mobileAndPinLogin() {
        // LoginWIthPinActivty checks what is typed against the stored mobile number and PIN, with
        // session 3 set beforehand.
        MyUtils.setMobileNO(app, "9876543210")
        MyUtils.setPin(app, "1234")
        MyUtils.setLoginSession(app, "3")
        val login = TestSupport.launch(LoginWIthPinActivty::class.java)
        login.findViewById<TextInputEditText>(R.id.username_forpin).setText("9876543210")
        login.findViewById<OtpView>(R.id.otp_view).setText("1111")
        click(login, R.id.submit)
        // A wrong PIN starts nothing.
        assertNull(next(login))
        login.findViewById<OtpView>(R.id.otp_view).setText("1234")
        click(login, R.id.submit)
        // The right PIN starts the next screen and changes the session to 1.
        assertNotNull(next(login))
        assertEquals("1", MyUtils.getLoginSession(app))
    }
}

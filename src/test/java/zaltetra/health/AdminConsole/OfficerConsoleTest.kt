/*
 * Robolectric tests that sign an officer in through values stored with MyUtils, start
 * OfficerMainActivity, then drive its bottom tabs, report cards and WebViews and check what they
 * load. signIn must run before any other helper, because it stores the credentials, role list and
 * session value and then builds the activity kept in console and controller. tab clicks a tab,
 * drains the main looper and returns the current fragment's view. loaded reads the last URL that
 * view's WebView was given. portal logs in over plain HTTP to confirm the portal server itself
 * returns the expected page.
 */
package zaltetra.health.AdminConsole

import android.os.Environment
import android.view.View
import android.webkit.WebView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import java.io.File
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import zaltetra.health.Login.LogiActivty
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.TestSupport
import zaltetra.health.TestSupport.app
import zaltetra.health.Util.MyUtils

/** Officer console: its five tabs, the portal pages they load, reports and their download. */
@RunWith(RobolectricTestRunner::class)
class OfficerConsoleTest {

    /**
     * Both are set by signIn, and a test that calls signIn again replaces them with a fresh
     * activity.
     */
    private lateinit var console: OfficerMainActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<OfficerMainActivity>

    /**
     * Session value 2 is the one the splash routing test expects to open OfficerMainActivity.
     * roles is stored as given, for example "CHMO,DO" as one comma-joined string, and it decides
     * which supply cards are enabled.
     */
    private fun signIn(roles: String) {
        MyUtils.setMobileNO(app, "officer.co01")
        MyUtils.setPassword("portal123")
        MyUtils.setUserName(app, "City Officer Raipur")
        MyUtils.setUserLevel(app, roles)
        MyUtils.setLoginSession(app, "2")
        MyUtils.setFirtTimeWebView(app, "0")
        // setup() runs create, start, resume and visible, so the console has already asked its
        // WebView to load the login page by the time signIn returns.
        controller = org.robolectric.Robolectric.buildActivity(OfficerMainActivity::class.java).setup()
        console = controller.get()
    }

    @Before
    fun setUp() {
        // Servers and permissions are prepared before each test, because each test builds its own
        // console through signIn.
        TestSupport.startServers()
        TestSupport.grantPermissions()
    }

    /**
     * The activity's first fragment is the navigation host, and its primaryNavigationFragment is
     * the screen currently shown. The !! fails the test if navigation has not set one yet.
     */
    private fun current(): Fragment =
        console.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment!!

    private fun tab(id: Int): View {
        // The click only queues the navigation. Idling for up to ten seconds lets it and any
        // posted work run before the destination is compared with the tab's id, which also serves
        // as its navigation destination id.
        console.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(id, console.findNavController(R.id.main_fragment_officer).currentDestination!!.id)
        return current().requireView()
    }

    /**
     * This reads the URL the shadow WebView recorded. Robolectric does not fetch that URL, which
     * is why portal checks the page content separately.
     */
    private fun loaded(view: View) = shadowOf(view.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    /** What the portal answers for a signed-in officer at this address. */
    private fun portal(url: String): String {
        val cookies = CookieManager()
        val login = URL(RetrofitClient.WEB_URL + "dashboard/mmuLogin").openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 from a good login can be asserted and its
        // Set-Cookie header read instead of being lost behind the redirect.
        login.instanceFollowRedirects = false
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use { it.write("userID=officer.co01&password=portal123".toByteArray()) }
        assertEquals(302, login.responseCode)
        // Only the name=value part of the cookie is kept, without attributes such as Path, because
        // that is the form a Cookie request header takes.
        val session = login.getHeaderField("Set-Cookie").substringBefore(";")
        val page = URL(url).openConnection() as HttpURLConnection
        // With redirects off, a rejected session would show up as a redirect code instead of 200,
        // so the assertion below proves the cookie was accepted.
        page.instanceFollowRedirects = false
        page.setRequestProperty("Cookie", session)
        assertEquals(200, page.responseCode)
        return page.inputStream.reader().readText()
    }

    @Test
    fun signsInToThePortalOnStart() {
        signIn("CO")
        // mWebView is a static field of OfficerMainActivity, so it is read through the class
        // rather than the console instance.
        assertEquals(RetrofitClient.WEB_URL + "dashboard/mmuLogin", shadowOf(OfficerMainActivity.mWebView).lastLoadedUrl)
        val form = URL(RetrofitClient.WEB_URL + "dashboard/mmuLogin").readText()
        assertTrue(form.contains("name=\"userID\"") && form.contains("name=\"password\"") && form.contains("id=\"signIn\""))
        // a page asked for without a session goes to the login page
        val page = URL(RetrofitClient.WEB_URL + "dashboard/dashboard").openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(RetrofitClient.WEB_URL + "dashboard/mmuLogin", "http://127.0.0.1:${page.url.port}" + page.getHeaderField("Location"))
    }

    @Test
    fun eachTabLoadsItsPage() {
        signIn("CO")
        // The start tab is shown without a click, so the looper is drained here instead of through
        // tab.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(RetrofitClient.WEB_URL + "dashboard/dashboard", loaded(current().requireView()))
        assertTrue(portal(RetrofitClient.WEB_URL + "dashboard/dashboard").contains("Visits completed"))
        assertEquals(RetrofitClient.WEB_URL + "master/zoneMaster", loaded(tab(R.id.pendamic_zone)))
        assertTrue(portal(RetrofitClient.WEB_URL + "master/zoneMaster").contains("Gandhi Chowk"))
        // Role CO enables its own indent card. The next test checks the whole mapping from roles
        // to cards.
        assertTrue(tab(R.id.medical_supplier).findViewById<CardView>(R.id.pendingIndentApprovalCO).isEnabled)
        assertTrue(tab(R.id.analytical_report).findViewById<View>(R.id.mmuRegister).isShown)
        val settings = tab(R.id.offical_setting)
        // The settings tab shows the user name that signIn stored.
        assertEquals("City Officer Raipur", settings.findViewById<android.widget.TextView>(R.id.my_profile_first_name).text.toString())
    }

    @Test
    fun rolesUnlockExactlyTheirSupplyCards() {
        // There are eight cards in all. Each case compares the enabled set with the expected set
        // exactly, so it fails both when a card is enabled for the wrong role and when a card is
        // left disabled.
        val cards = listOf(R.id.pendingIndentApprovalCO, R.id.pendingIndentApprovalAPM, R.id.pendingIndentApprovalAuditer,
            R.id.dending_indent_for_approval_DO, R.id.pendingEmpApprovalAPM, R.id.pendingEmpApprovalAuditor,
            R.id.pendingEmpApprovalCHMO, R.id.pendingEmpApprovalUPSS)
        // APM enables its two cards. The comma-joined "CHMO,DO" enables one card for each listed
        // role, and SO enables all eight.
        for ((roles, unlocked) in listOf("APM" to setOf(R.id.pendingIndentApprovalAPM, R.id.pendingEmpApprovalAPM),
                "CHMO,DO" to setOf(R.id.pendingEmpApprovalCHMO, R.id.dending_indent_for_approval_DO), "SO" to cards.toSet())) {
            signIn(roles)
            val view = tab(R.id.medical_supplier)
            // roles is passed as the assertion message, so a failure names the role string that
            // caused it.
            assertEquals(roles, unlocked, cards.filter { view.findViewById<CardView>(it).isEnabled }.toSet())
        }
        // an unlocked card opens its pending list in the report viewer
        signIn("Auditor")
        // Auditor enables pendingEmpApprovalAuditor. Clicking it navigates to the report viewer,
        // whose WebView then gets the auditor waiting-list address.
        tab(R.id.medical_supplier).findViewById<View>(R.id.pendingEmpApprovalAuditor).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(RetrofitClient.WEB_URL + "empRegistration/getAuditorWaitingList", loaded(current().requireView()))
        assertTrue(portal(RetrofitClient.WEB_URL + "empRegistration/getAuditorWaitingList").contains("officer.aud01"))
    }

    @Test
    fun aReportCardOpensTheViewerWithItsAddressAndTitle() {
        signIn("CO")
        tab(R.id.analytical_report).findViewById<View>(R.id.mmuRegister).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // defaultExcelView is where a report card navigates. The URL and action bar title shown
        // there depend on which card was clicked.
        assertEquals(R.id.defaultExcelView, console.findNavController(R.id.main_fragment_officer).currentDestination!!.id)
        assertEquals(RetrofitClient.WEB_URL + "registration/showOPDRegister", loaded(current().requireView()))
        assertEquals("MMU Register", console.supportActionBar!!.title.toString())
    }

    @Test
    fun aReportDownloadIsSaved() {
        signIn("CO")
        tab(R.id.analytical_report).findViewById<View>(R.id.zaltetraInfoRegister).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val web = current().requireView().findViewById<WebView>(R.id.webview)
        val link = RetrofitClient.WEB_URL + "report/download?page=mis/zaltetraInformationRegister&type=xlsx"
        // The viewer's DownloadListener is called directly, the way a WebView would call it for an
        // attachment link, with a content length of 0.
        shadowOf(web).downloadListener.onDownloadStart(link, "", "attachment", "application/octet-stream", 0)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        // The file is written after the call returns, so the test waits until some .xlsx file in
        // the public Documents directory is non-empty.
        TestSupport.idleUntil { dir.listFiles()?.any { it.name.endsWith(".xlsx") && it.length() > 0 } == true }
        // single fails if more than one .xlsx file was written.
        val saved = dir.listFiles()!!.single { it.name.endsWith(".xlsx") }
        // The saved name begins with a report title, not with the last part of the link's page
        // parameter.
        assertTrue(saved.name.startsWith("MMU Information Register"))
        // An xlsx file is a zip archive. Finding the first worksheet entry shows the saved body is
        // a workbook, not some other reply.
        java.util.zip.ZipFile(saved).use { assertTrue(it.getEntry("xl/worksheets/sheet1.xml") != null) }
    }

    @Test
    fun goingOfflineLogsOut() {
        signIn("CO")
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        // With no active network, a newly created console must set the session to 0 and start
        // LogiActivty, as the assertions below require.
        shadowOf(cm).setActiveNetworkInfo(null)
        // The check runs as the console starts, so a second console is built after the network has
        // been cleared.
        org.robolectric.Robolectric.buildActivity(OfficerMainActivity::class.java).setup()
        assertEquals("0", MyUtils.getLoginSession(app))
        assertEquals(LogiActivty::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPageLandingOnTheLoginPageSignsInAgain() {
        signIn("CO")
        val zone = tab(R.id.pendamic_zone).findViewById<WebView>(R.id.webview)
        val before = OfficerMainActivity.mWebView
        // Passing the login URL to onPageFinished acts out a tab page that ended up on the login
        // page because its session ran out.
        shadowOf(zone).webViewClient.onPageFinished(zone, RetrofitClient.WEB_URL + "dashboard/mmuLogin")
        // The console replaces its static login WebView with a new instance and loads the login
        // page in it.
        assertTrue(before !== OfficerMainActivity.mWebView)
        assertEquals(RetrofitClient.WEB_URL + "dashboard/mmuLogin", shadowOf(OfficerMainActivity.mWebView).lastLoadedUrl)
        // The tab is blanked first, so that the zone master address seen after idling can only
        // come from a reload that happened after the sign-in.
        zone.loadUrl("about:blank")
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(RetrofitClient.WEB_URL + "master/zoneMaster", shadowOf(zone).lastLoadedUrl)
        // each page keeps its own client for the next time the session runs out
        assertTrue(shadowOf(zone).webViewClient.javaClass != android.webkit.WebViewClient::class.java)
        // Each pair is a tab id and a card to click, where 0 means no card. The dashboard page is
        // checked directly, and the report viewer is checked after opening the MMU Register card.
        for ((tabId, card) in listOf(R.id.officer_dashbpard to 0, R.id.analytical_report to R.id.mmuRegister)) {
            var view = tab(tabId)
            if (card != 0) {
                view.findViewById<View>(card).performClick()
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
                view = current().requireView()
            }
            val web = view.findViewById<WebView>(R.id.webview)
            shadowOf(web).webViewClient.onPageFinished(web, RetrofitClient.WEB_URL + "dashboard/mmuLogin")
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            assertTrue(shadowOf(web).webViewClient.javaClass != android.webkit.WebViewClient::class.java)
        }
        // leaving before the reload is due
        val web = current().requireView().findViewById<WebView>(R.id.webview)
        // Expiry is triggered once more and the activity is then torn down, so the pending reload
        // runs during the idle after the console has been destroyed, and the test must still
        // finish.
        shadowOf(web).webViewClient.onPageFinished(web, RetrofitClient.WEB_URL + "dashboard/mmuLogin")
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
    }

    @Test
    fun officerSettingsItems() {
        signIn("CO")
        var settings = tab(R.id.offical_setting)
        settings.findViewById<View>(R.id.user_manulq).performClick()
        // The user manual opens as a separate activity that is given a PDF url and the visit id
        // "mmu".
        val manual = shadowOf(console).nextStartedActivity
        assertTrue(manual.getStringExtra("url")!!.endsWith("UserManual_OfficialMobileApp.pdf"))
        assertEquals("mmu", manual.getStringExtra("visitID"))
        settings.findViewById<View>(R.id.privacy_uplayout).performClick()
        // idle lets the navigation finish before the destination is checked.
        TestSupport.idle()
        assertEquals(R.id.privacy_policy_fragment, console.findNavController(R.id.main_fragment_officer).currentDestination!!.id)
        // Opening the privacy policy left the settings screen, so the settings tab is opened again
        // before the next item.
        settings = tab(R.id.offical_setting)
        settings.findViewById<View>(R.id.latestupdate).performClick()
        TestSupport.idle()
        assertEquals(R.id.latestUpdate_fragment, console.findNavController(R.id.main_fragment_officer).currentDestination!!.id)
    }

    @Test
    fun logoutReturnsToTheLoginScreen() {
        signIn("CO")
        tab(R.id.offical_setting).findViewById<View>(R.id.profile_logout).performClick()
        // Logout sets the session to 0, and the console then starts LogiActivty.
        assertEquals("0", MyUtils.getLoginSession(app))
        assertEquals(LogiActivty::class.java.name, shadowOf(console).nextStartedActivity.component!!.className)
    }
}

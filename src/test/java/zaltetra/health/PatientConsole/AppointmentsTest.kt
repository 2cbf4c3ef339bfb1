/*
 * Drives the patient console screens of MainActivity against the replacement servers and checks
 * both what the screens show and what the backend stores. Each test starts with a logged-in
 * patient and a launched activity, then navigates the main_fragment controller. The first seeded
 * patient is passed as the string argument "data". book and pickSlot fill the booking form step by
 * step: date, then city, then slot, then submit. Each step waits, because every list is filled by
 * a reply to the previous choice. statusList opens the status screen with a chosen end date, and
 * the cancel and reschedule tests act on its second row.
 */
package zaltetra.health.PatientConsole

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.ReplacementServer
import zaltetra.health.MainActivity
import zaltetra.health.Network.RetrofitClient
import zaltetra.health.R
import zaltetra.health.Registration.PdfViewerActivity
import zaltetra.health.TestSupport
import zaltetra.health.TestSupport.app

/** Patient console, part 2: booking, status and cancel, rescheduling, OPD history, lab results. */
@RunWith(RobolectricTestRunner::class)
class AppointmentsTest {

    private lateinit var main: MainActivity
    /**
     * This re-reads the seeded patient on every use and passes it as text, since the screens take
     * it as a string argument.
     */
    private val patient get() = ReplacementServer.backend().patients[0].toString()

    @Before
    fun setUp() {
        TestSupport.startServers()
        TestSupport.grantPermissions()
        TestSupport.loginPatient()
        // Servers, permissions and login are set up before launch, so the activity starts already
        // logged in.
        main = TestSupport.launch(MainActivity::class.java)
    }

    private val nav get() = main.findNavController(R.id.main_fragment)

    private fun open(id: Int, args: Bundle): View {
        nav.navigate(id, args)
        TestSupport.idle()
        // requireView throws if the destination's view has not been created after idling.
        return current().requireView()
    }

    private fun current(): Fragment =
        main.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment!!

    private fun rows(view: View, id: Int): RecyclerView =
        view.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 720, 6000) }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Picks the date, the first city and MMU of the booking form, and the slot with this label. */
    private fun pickSlot(form: View, date: LocalDate, city: String, label: String) {
        form.findViewById<View>(R.id.datepicker1).performClick()
        // monthValue runs from 1 to 12, so it is shifted down by one for pickDate; May becomes 4.
        TestSupport.pickDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // The city spinner only fills once camps for the date arrive. A missing adapter counts as
        // 0 items.
        TestSupport.idleUntil { form.findViewById<Spinner>(R.id.selectCity).adapter?.count ?: 0 > 0 }
        val cities = form.findViewById<Spinner>(R.id.selectCity)
        // first throws if the city is not offered for that date.
        cities.setSelection((0 until cities.adapter.count).first { cities.adapter.getItem(it) == city })
        TestSupport.idleUntil { form.findViewById<RecyclerView>(R.id.tokenList).adapter!!.itemCount > 0 }
        val slots = rows(form, R.id.tokenList)
        // Slots are matched by the start of their time text, so "10:00 AM" picks the row whose
        // label begins with it.
        val index = (0 until slots.childCount).first { rowText(slots.getChildAt(it), R.id.tokenTime).startsWith(label) }
        slots.getChildAt(index).findViewById<View>(R.id.maniLayout).performClick()
        // the booked count of the slot has arrived when the loading dialog is gone
        TestSupport.idleUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Laying the list out again makes the chosen row show its updated tokenTaken text.
        assertEquals(app.getString(R.string.o_appointment), rowText(rows(form, R.id.tokenList).getChildAt(index), R.id.tokenTaken))
    }

    private fun statusList(to: LocalDate): View {
        val status = open(R.id.appointment_status, Bundle().apply { putString("data", patient) })
        status.findViewById<View>(R.id.datepicker1_todate).performClick()
        TestSupport.pickDate(to.year, to.monthValue - 1, to.dayOfMonth)
        // The click on this view is what runs the search with the chosen end date.
        status.findViewById<View>(R.id.my_profile_picture).performClick()
        // The wait ends only at two rows; callers then act on row 1.
        TestSupport.idleUntil { status.findViewById<RecyclerView>(R.id.appointmeniList).adapter!!.itemCount == 2 }
        return status
    }

    private fun book(date: LocalDate, label: String) {
        val form = open(R.id.book_appointment, Bundle().apply { putString("data", patient) })
        // The form shows the name of the patient passed in the argument.
        assertEquals("Ramesh Kumar", rowText(form, R.id.fullName))
        pickSlot(form, date, "Raipur", label)
        form.findViewById<View>(R.id.submit).performClick()
        // This waits for any toast at all, so a caller that books twice resets ShadowToast in
        // between.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun bookASlotAndFindItInTheStatusListWithItsToken() {
        val tomorrow = LocalDate.now().plusDays(1)
        book(tomorrow, "10:00 AM")
        assertEquals(app.getString(R.string.appointment_book), ShadowToast.getTextOfLatestToast())
        // One SMS follows the booking. Its var3 joins the city and the location.
        TestSupport.idleUntil { ReplacementServer.smsOutbox.size == 1 }
        assertEquals("Raipur / Shanti Nagar", ReplacementServer.smsOutbox[0]["var3"])

        // the status list shows the coming month at once
        val status = open(R.id.appointment_status, Bundle().apply { putString("data", patient) })
        TestSupport.idleUntil { status.findViewById<RecyclerView>(R.id.appointmeniList).adapter!!.itemCount == 2 }
        val row = rows(status, R.id.appointmeniList).getChildAt(1)
        val visit = ReplacementServer.backend().visits.last()
        assertEquals("${tomorrow} 10:30:00", visit["visitDateData"].asString)
        // The token number shown is the visitId stored by the backend.
        assertEquals(visit["visitId"].asString, rowText(row, R.id.tokenNo))
        assertEquals("10:30 AM", rowText(row, R.id.appointmentTime))
        assertEquals(app.getString(R.string.awaiting_consultation), rowText(row, R.id.status))
    }

    @Test
    fun aSecondBookingThatDayIsRefused() {
        val tomorrow = LocalDate.now().plusDays(1)
        book(tomorrow, "10:00 AM")
        // Without the reset, the wait inside book would end on the first booking's toast.
        ShadowToast.reset()
        book(tomorrow, "12:00 PM")
        assertEquals("Appointment is already booked for this date", ShadowToast.getTextOfLatestToast())
        // Only the first booking stays with status N.
        assertEquals(1, ReplacementServer.backend().visits.count { it["visitStatus"].asString == "N" })
    }

    @Test
    fun aSecondDatesCitiesAreOffered() {
        val form = open(R.id.book_appointment, Bundle().apply { putString("data", patient) })
        pickSlot(form, LocalDate.now().plusDays(1), "Raipur", "09:00 AM")
        val later = LocalDate.now().plusDays(3)
        form.findViewById<View>(R.id.datepicker1).performClick()
        TestSupport.pickDate(later.year, later.monthValue - 1, later.dayOfMonth)
        // Picking a later date reselects the city by itself. The MMU text is trimmed before
        // comparison.
        TestSupport.idleUntil { form.findViewById<Spinner>(R.id.selectCity).selectedItem == "Bilaspur" }
        assertEquals("Vyapar Vihar", (form.findViewById<Spinner>(R.id.selectMmu).selectedItem as String).trim())
    }

    @Test
    fun cancelAnAppointment() {
        book(LocalDate.now().plusDays(1), "09:00 AM")
        val status = statusList(LocalDate.now().plusDays(1))
        rows(status, R.id.appointmeniList).getChildAt(1).findViewById<View>(R.id.cancel).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_cancel) }
        // The last stored visit is the one booked in this test.
        assertEquals("X", ReplacementServer.backend().visits.last()["visitStatus"].asString)
    }

    @Test
    fun rescheduleToAnotherDaysElevenOClockSlot() {
        val later = LocalDate.now().plusDays(2)
        book(LocalDate.now().plusDays(1), "09:00 AM")
        val status = statusList(later)
        rows(status, R.id.appointmeniList).getChildAt(1).findViewById<View>(R.id.reSchedule).performClick()
        TestSupport.idle()
        // The reSchedule button leads to the res_appointment destination.
        assertEquals(R.id.res_appointment, nav.currentDestination!!.id)
        val form = current().requireView()
        pickSlot(form, later, "Raipur", "11:00 AM")
        form.findViewById<View>(R.id.submit).performClick()
        // A successful reschedule returns to the status screen.
        TestSupport.idleUntil { nav.currentDestination!!.id == R.id.appointment_status }
        assertEquals(app.getString(R.string.reschdule_sucess), ShadowToast.getTextOfLatestToast())
        val visit = ReplacementServer.backend().visits.last()
        assertEquals("$later 11:30:00", visit["visitDateData"].asString)
        assertEquals("4", visit["camp_id"].asString)
        // The reschedule value stored in MyUtils reads "0" after success.
        assertEquals("0", zaltetra.health.Util.MyUtils.getReschduleApointment(app))
        // statusList navigates again, so the list is fetched fresh.
        val list = rows(statusList(later), R.id.appointmeniList)
        assertEquals("11:30 AM", rowText(list.getChildAt(1), R.id.appointmentTime))
    }

    private fun openPdf(intent: Intent): PDFView {
        // The viewer is built from the intent the click started; setup runs it up to the resumed
        // state.
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        val pdf = viewer.findViewById<PDFView>(R.id.pdfView)
        // The wait lasts until the viewer's first child has children of its own.
        TestSupport.idleUntil { (pdf.getChildAt(0) as android.view.ViewGroup).childCount > 0 }
        return pdf
    }

    @Test
    fun opdHistoryAndACaseSheet() {
        val opd = open(R.id.opd_history, Bundle().apply { putString("data", patient) })
        TestSupport.idleUntil { opd.findViewById<RecyclerView>(R.id.opdStatuslist).adapter!!.itemCount == 1 }
        val row = rows(opd, R.id.opdStatuslist).getChildAt(0)
        assertEquals("General Medicine", rowText(row, R.id.departmentName))
        row.findViewById<View>(R.id.caseSheet).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The case sheet URL is WEB_URL followed by the report path for visit 1.
        assertEquals(RetrofitClient.WEB_URL + "/report/printCaseSheet?visit_id=1", intent.getStringExtra("url"))
        openPdf(intent)
    }

    @Test
    fun labResultsAndTheReport() {
        val lab = open(R.id.lab_result, Bundle().apply { putString("data", patient) })
        TestSupport.idleUntil { lab.findViewById<RecyclerView>(R.id.userlist).adapter!!.itemCount == 2 }
        val row = rows(lab, R.id.userlist).getChildAt(0)
        assertEquals("Haemoglobin", rowText(row, R.id.investigationName))
        row.findViewById<View>(R.id.report).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Only the end of the URL is checked, so the base address does not matter.
        assertTrue(intent.getStringExtra("url")!!.endsWith("report/generateLabHistoryReport?oderHdId=101"))
        openPdf(intent)
    }
}

/*
 * Runs each patient-side presenter against the replacement servers and checks what reaches the
 * screen. A Recorder stands in for both the view and the load listener, so a presenter's outcome
 * lands in the same events list, result and done flag whichever interface it reports through. run
 * starts a presenter with a fresh Recorder and waits until one of the final callbacks sets done.
 * success also requires a result of the expected type and exactly one loading and one hidden
 * event, in that order. setUp stores the mobile number before every test; several presenters take
 * no number as an argument, and unregisteredMobileIsRefused shows that the stored one decides
 * their answer.
 */
package zaltetra.health.Network

import com.Brivitia.Presenter.GetAllStatus.CampPlanPresenterImp
import com.Brivitia.Presenter.GetAllStatus.CancelTokenPresenterImp
import com.Brivitia.Presenter.GetAllStatus.CheckTotalPresenterImp
import com.Brivitia.Presenter.GetAllStatus.CreateVistPresenterImp
import com.Brivitia.Presenter.GetAllStatus.FetchCityPresenterImp
import com.Brivitia.Presenter.GetAllStatus.ForgetMsgTemlatePresenterImp
import com.Brivitia.Presenter.GetAllStatus.ForgetOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetAdminiSexPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetAllUsreInfoPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetAppointmentPresenterImp
import com.Brivitia.Presenter.GetAllStatus.GetCityPresenterImp
import com.Brivitia.Presenter.GetAllStatus.LabHistoryPresenterImp
import com.Brivitia.Presenter.GetAllStatus.LoginOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.OpdHistoryPresenterImp
import com.Brivitia.Presenter.GetAllStatus.RegisterPatientPresenterImp
import com.Brivitia.Presenter.GetAllStatus.RegistrationOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.ReschudelVistPresenterImp
import com.Brivitia.Presenter.GetAllStatus.TransactionOtpPresenterImp
import com.Brivitia.Presenter.GetAllStatus.VerifyOtpPresenterImp
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replacement.ReplacementServer
import zaltetra.health.ForgetPassword.ForgetResponse
import zaltetra.health.Network.Interactor.LoadListener
import zaltetra.health.Network.presenter.CheckPatientExistOrNot.PatientExistOrNotPresenter
import zaltetra.health.PatientConsole.Fragment.Model.CancelTokenResponse
import zaltetra.health.PatientConsole.Fragment.Model.DefaultResponse
import zaltetra.health.PatientConsole.Fragment.Model.FetchAdminiSex.AdminSexInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedCityInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserInfo
import zaltetra.health.PatientConsole.Fragment.Model.FetchedUserSubInfo
import zaltetra.health.PatientConsole.Fragment.Model.GetMasCampBaseDateAndCityRequest
import zaltetra.health.PatientConsole.Fragment.Model.MassCampResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpResponse
import zaltetra.health.PatientConsole.Fragment.Model.OtpVerifyResponse
import zaltetra.health.PatientConsole.Fragment.Model.PatientCreateResponse
import zaltetra.health.PatientConsole.Fragment.Model.PatientExistResponse
import zaltetra.health.PatientConsole.Fragment.Model.Request.CanelTokenRequest
import zaltetra.health.PatientConsole.Fragment.Model.Request.GetAppointmentRequest
import zaltetra.health.PatientConsole.Fragment.Model.Request.PatientCreateRequest
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitCreateRequest
import zaltetra.health.PatientConsole.Fragment.Model.Request.VisitReschudelRequest
import zaltetra.health.PatientConsole.Fragment.Model.Response.AppointmentResponse.ApointmentResponse
import zaltetra.health.PatientConsole.Fragment.Model.Response.LabResponse.LabResponse
import zaltetra.health.PatientConsole.Fragment.Model.VisitCreateResponse
import zaltetra.health.TestSupport
import zaltetra.health.Util.MyUtils
import zaltetra.masha.view.MainView

/** Each presenter through the real chain: Imp, interactor, Retrofit and the replacement servers. */
@RunWith(RobolectricTestRunner::class)
class PresenterChainTest {

    /** Records what a screen would be told. */
    class Recorder : MainView, LoadListener<Any> {
        /**
         * Holds loading, hidden, failure and auth entries in the order they arrive. Successes go
         * to result instead, so refusal checks look at events.last().
         */
        val events = mutableListOf<String>()
        /**
         * Only the latest success object is kept, so each run uses a new Recorder.
         */
        var result: Any? = null
        /**
         * Set by success, failure and auth failure alike. This lets run stop waiting on any
         * outcome.
         */
        var done = false
        override fun showLoadingLayout() { events += "loading" }
        override fun hideLoadingLayout() { events += "hidden" }
        override fun showSuccess(obj: Any) { result = obj; done = true }
        override fun showFailure(error: String) { events += "failure:$error"; done = true }
        override fun authFailure(error: String) { events += "auth:$error"; done = true }
        /**
         * The listener callbacks forward to the view ones, so a presenter that uses either
         * interface is recorded the same way.
         */
        override fun onSuccess(data: Any) = showSuccess(data)
        override fun onFailure(error: String) = showFailure(error)
        override fun onAuthFailer(error: String) = authFailure(error)
    }

    /**
     * An ISO date such as 2030-05-01, worked out once per test instance. Slot strings append a
     * time to it.
     */
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    @Before
    fun setUp() {
        TestSupport.startServers()
        // This is the seeded number that owns two patients; tests that need an unregistered number
        // overwrite it.
        MyUtils.setMobileNO(TestSupport.app, "9876543210")
    }

    private fun run(start: (Recorder) -> Unit): Recorder {
        val r = Recorder()
        start(r)
        // showLoadingLayout alone does not end the wait; only a final callback does.
        TestSupport.idleUntil { r.done }
        return r
    }

    private inline fun <reified T> success(noinline start: (Recorder) -> Unit): T {
        val r = run(start)
        // The message carries the events and the result, so a failure shows, for example, an auth
        // message instead of the expected object.
        assertTrue("${r.events} ${r.result}", r.result is T)
        // The filter ignores failure and auth entries. Equality with the two-item list means
        // exactly one loading and one hidden, with loading first.
        assertEquals(listOf("loading", "hidden"), r.events.filter { it == "loading" || it == "hidden" })
        // The cast cannot fail here, because the assertion above already checked the reified type.
        return r.result as T
    }

    /**
     * Every visit built here is new (status N) in department 1. The slot text must be in
     * yyyy-MM-dd HH:mm:ss form for dateTimestamp.
     */
    private fun visit(patient: String, camp: String, mmu: String, at: String) = VisitCreateRequest().apply {
        patientId = patient; camp_id = camp; mmu_id = mmu; status = "N"; departmentID = "1"
        lastChangeDate = MyUtils.currentTimestamp(); visit_date = MyUtils.dateTimestamp(at)
    }

    /**
     * The range from 2000 to 2100 takes in every visit whatever today's date is. history narrows
     * fromDate to get an empty result.
     */
    private fun range(patient: String) = GetAppointmentRequest().apply {
        patientId = patient; fromDate = "2000-01-01 00:00:00"; toDate = "2100-01-01 23:59:59"
    }

    @Test
    fun patients() {
        val family = success<FetchedUserInfo> { GetAllUsreInfoPresenterImp(it).init() }
        // There are two seeded patients under 9876543210 before registration adds one.
        assertEquals(2, family.response.size)

        val genders = success<AdminSexInfo> { GetAdminiSexPresenterImp(it).init() }
        val request = PatientCreateRequest().apply {
            // The birth date is derived from age 5, which is why the read-back below shows "5
            // Years".
            patientName = "Aarav Kumar"; mobileNumber = "9876543210"; dateOfBirth = MyUtils.getDateAccAge("5", "1")
            // The gender is the first offered sex id turned into a string; the read-back expects
            // it to be named Male.
            age = "5"; password = "x"; religenID = "3"; gender = "" + genders.response[0].administrativeSexId
        }
        success<PatientCreateResponse> { RegisterPatientPresenterImp(it, request).init() }
        // The same request sent again is refused through authFailure, not showFailure.
        val twice = run { RegisterPatientPresenterImp(it, request).init() }
        assertEquals("auth:Patient already exists", twice.events.last())
        val after = success<FetchedUserInfo> { GetAllUsreInfoPresenterImp(it).init() }
        val child = after.response.first { it.patientName == "Aarav Kumar" }
        assertEquals("Male", child.administrativeSexId.administrativeSexName)
        assertEquals("5 Years", MyUtils.getAgeWithShow(child.dateOfBirth))

        // This presenter is driven through loadItems with the Recorder as a bare listener, so no
        // loading or hidden events appear. An existing name and mobile pair comes back as an auth
        // failure.
        val exists = run { PatientExistOrNotPresenter(FetchedUserSubInfo().apply { patientName = "Aarav Kumar"; mobileNumber = "9876543210" }).loadItems(it as LoadListener<Any?>) }
        assertEquals("[auth:Patient already exists]", exists.events.toString())
        val unknown = run { PatientExistOrNotPresenter(FetchedUserSubInfo().apply { patientName = "Nobody"; mobileNumber = "9876543210" }).loadItems(it as LoadListener<Any?>) }
        // An unknown name on the same mobile comes back as a success carrying
        // PatientExistResponse.
        assertTrue(unknown.result is PatientExistResponse)
    }

    @Test
    fun unregisteredMobileIsRefused() {
        // This overrides the number from setUp for this test only.
        MyUtils.setMobileNO(TestSupport.app, "9000000000")
        val r = run { GetAllUsreInfoPresenterImp(it).init() }
        assertEquals("failure:You are not registered with this mobile number", r.events.last())
    }

    @Test
    fun otpSendVerifyAndMismatch() {
        val sent = success<OtpResponse> { LoginOtpPresenterImp(it, "9876543210").init() }
        assertEquals("Success", sent.status)
        // The details of the send reply become the reference id, which the later verify calls with
        // a null mobile depend on.
        MyUtils.setRefrensID(TestSupport.app, sent.details)
        // A code containing a letter never matches, so the answer is auth "Invalid OTP".
        val wrong = run { VerifyOtpPresenterImp(it, "9876543210", "000000x").init() }
        assertEquals("auth:Invalid OTP", wrong.events.last())
        // lastOtp reads the code the server issued for that number, so this verify succeeds.
        success<OtpVerifyResponse> { VerifyOtpPresenterImp(it, null, ReplacementServer.lastOtp("9876543210")).init() }
        // a used session is gone
        val again = run { VerifyOtpPresenterImp(it, null, "123456").init() }
        // After a successful verify, the same reference gives "OTP Expire" whatever code is sent.
        assertEquals("auth:OTP Expire", again.events.last())

        // A registration OTP to a number that is not seeded still succeeds.
        assertEquals("Success", success<OtpResponse> { RegistrationOtpPresenterImp(it, "9123456789").init() }.status)
        assertEquals("Success", success<OtpResponse> { ForgetMsgTemlatePresenterImp(it, "9876543210").init() }.status)
    }

    @Test
    fun campsAndTokens() {
        val cities = success<FetchedCityInfo> { GetCityPresenterImp(it).init() }
        // The city order is checked as well as the names.
        assertEquals(listOf("Raipur", "Bilaspur"), cities.response.map { it.cityName })

        val camps = success<MassCampResponse> { FetchCityPresenterImp(it, tomorrow).init() }
        assertEquals(setOf("Raipur", "Bilaspur"), camps.response.map { it.masCity.cityName }.toSet())

        val plan = success<MassCampResponse> {
            CampPlanPresenterImp(it, GetMasCampBaseDateAndCityRequest().apply {
                // This asks for city 2 over a window from today to seven days ahead. The two
                // locations must come back in this order.
                setCityID("2"); setFromDate(MyUtils.currentDate()); setToDate(LocalDate.now().plusDays(7).toString())
            }).init()
        }
        assertEquals(listOf("Sarkanda", "Vyapar Vihar"), plan.response.map { it.location })

        // The slot is a date followed by a time, the same form the backend stores in
        // visitDateData.
        val slot = "$tomorrow 10:30:00"
        assertEquals(0, success<DefaultResponse> { CheckTotalPresenterImp(it, slot).init() }.response.totalVisit)
        success<VisitCreateResponse> { CreateVistPresenterImp(it, visit("1", "2", "1", slot)).init() }
        // The count rises from 0 to 1 once the visit above is booked.
        assertEquals(1, success<DefaultResponse> { CheckTotalPresenterImp(it, slot).init() }.response.totalVisit)

        // a full slot answers 303 with a message, which still reaches showSuccess
        repeat(19) { i -> ReplacementServer.backend().visits.add(com.google.gson.JsonParser.parseString(
            "{\"visitId\":${100 + i},\"patientId\":${100 + i},\"visitStatus\":\"N\",\"visitDateData\":\"$slot\"}").asJsonObject) }
        // With the one booking above plus 19 added visits, the slot holds 20 visits. The count
        // check then replies with a message instead of a count.
        val full = success<PatientCreateResponse> { CheckTotalPresenterImp(it, slot).init() }
        assertEquals("All tokens of this slot are booked", full.msg)
    }

    @Test
    fun visitsBookListCancelReschedule() {
        val slot = "$tomorrow 10:30:00"
        success<VisitCreateResponse> { CreateVistPresenterImp(it, visit("2", "2", "1", slot)).init() }
        // The same patient at another hour on the same day is refused through authFailure.
        val twice = run { CreateVistPresenterImp(it, visit("2", "2", "1", "$tomorrow 11:30:00")).init() }
        assertEquals("auth:Appointment is already booked for this date", twice.events.last())

        var list = success<ApointmentResponse> { GetAppointmentPresenterImp(it, range("2")).init() }
        // The first visit with status N is the one just booked.
        val booked = list.response.first { it.visit.visitStatus == "N" }
        assertEquals("$tomorrow 10:30:00", booked.visit.visitDateData)

        val moved = VisitReschudelRequest().apply {
            visitId = "" + booked.visit.visitId; patientId = "2"; camp_id = "4"; mmu_id = "2"; departmentID = "1"; status = "N"
            // The visit is moved to two days ahead at 11:30, in camp 4 and MMU 2.
            lastChangeDate = MyUtils.currentTimestamp(); visit_date = MyUtils.dateTimestamp("${LocalDate.now().plusDays(2)} 11:30:00") + "0"
        }
        success<VisitCreateResponse> { ReschudelVistPresenterImp(it, moved).init() }
        list = success { GetAppointmentPresenterImp(it, range("2")).init() }
        // The lookup is by visitId, so the rescheduled visit keeps its id.
        assertEquals("${LocalDate.now().plusDays(2)} 11:30:00", list.response.first { it.visit.visitId == booked.visit.visitId }.visit.visitDateData)

        // apply changes moved itself, so from here on it carries visitId 999.
        val unknown = run { ReschudelVistPresenterImp(it, moved.apply { visitId = "999" }).init() }
        assertEquals("auth:Appointment not found", unknown.events.last())
        // a screen that let go of its presenter before the reply is left alone
        ReschudelVistPresenterImp(Recorder(), moved).apply { init(); unSubscribe() }
        // No done flag exists to wait on here, so the wait is on pending replies instead.
        TestSupport.idleUntilRepliesRun()

        success<CancelTokenResponse> {
            // The cancel is addressed by patient and visit id; afterwards the visit's status reads
            // X.
            CancelTokenPresenterImp(it, CanelTokenRequest().apply { patientId = "2"; visitID = "" + booked.visit.visitId }).init()
        }
        list = success { GetAppointmentPresenterImp(it, range("2")).init() }
        assertEquals("X", list.response.first { it.visit.visitId == booked.visit.visitId }.visit.visitStatus)
    }

    @Test
    fun history() {
        val opd = success<ApointmentResponse> { OpdHistoryPresenterImp(it, range("1")).init() }
        // Seeded patient 1 has exactly one past visit, with status C.
        assertEquals(listOf("C"), opd.response.map { it.visit.visitStatus })
        assertEquals("General Medicine", opd.response[0].masDepartment.departmentName)
        val lab = success<LabResponse> { LabHistoryPresenterImp(it, range("1")).init() }
        assertEquals(listOf("Haemoglobin", "Blood Sugar (Fasting)"), lab.response.map { it.investigationName })
        // A fromDate in 2099 leaves nothing in range. The reply is still a success, with an empty
        // list.
        val none = success<LabResponse> { LabHistoryPresenterImp(it, range("1").apply { fromDate = "2099-01-01 00:00:00" }).init() }
        assertEquals(0, none.response.size)
    }

    @Test
    fun passwordResetAndUnknownMobile() {
        val done = success<ForgetResponse> { ForgetOtpPresenterImp(it, "9876543210", "newpass1").init() }
        // The status is the string "200", and the new password is written to the accounts map of
        // the backend.
        assertEquals("200", done.status)
        assertEquals("newpass1", ReplacementServer.backend().accounts["9876543210"])
        // An unknown number still reaches showSuccess; the refusal is in the nested msg.
        val unknown = success<ForgetResponse> { ForgetOtpPresenterImp(it, "9000000000", "x").init() }
        assertEquals("This mobile number is not registered", unknown.response.msg)
    }

    @Test
    fun bookingSms() {
        // A bare Recorder is used because no result type is checked. Only the SMS outbox matters.
        val r = Recorder()
        TransactionOtpPresenterImp(r, "Ramesh Kumar", "9876543210", "01/05/2030 10:30 AM", "Raipur / Gandhi Chowk").init()
        TestSupport.idleUntil { r.done }
        // single() requires exactly one SMS; var3 carries the location text exactly as it was
        // passed.
        val sms = ReplacementServer.smsOutbox.single()
        assertEquals("9876543210", sms["to"])
        assertEquals("Raipur / Gandhi Chowk", sms["var3"])
    }
}

package zaltetra.health

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.TimeUnit
import java.io.FileOutputStream
import java.net.URI
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import replacement.ReplacementServer
import zaltetra.health.Datepicker.view.popup.DatePickerPopup
import zaltetra.health.Util.MyUtils

/** Shared steps of the tests: the replacement servers, the main looper, sessions and screenshots. */
object TestSupport {

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the replacement servers on the app's configured port, with fresh seed data. */
    fun startServers() {
        ReplacementServer.start(URI(BuildConfig.SERVER_URL).port)
    }

    fun grantPermissions() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
        )
    }

    /** Runs the main looper until the condition holds (server replies arrive on it). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    /** Runs the main looper until every backend call made so far has posted its reply to it and that reply has run. */
    fun idleUntilRepliesRun() = idleUntil {
        (zaltetra.health.Network.RetrofitClient.getClient().callFactory() as okhttp3.OkHttpClient).dispatcher.runningCallsCount() == 0
    }

    /** Runs what is due on the main looper, and the next frames (layout) with it. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)

    /** A logged-in patient of the seed data, as password login leaves the app. */
    fun loginPatient() {
        MyUtils.setMobileNO(app, "9876543210")
        MyUtils.setUserName(app, "9876543210")
        MyUtils.setPassword("secret123")
        MyUtils.setLoginViaOtp(app, "1")
        MyUtils.setLoginSession(app, "1")
        MyUtils.setLanguageChanged(app, "0")
        MyUtils.setPin(app, "")
    }

    /** Picks a date in the date picker popup that is showing and confirms it; month is 0-based. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog() as DatePickerPopup
        val root = popup.window!!.decorView as android.view.ViewGroup
        fun find(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: listOf())
        val views = find(root)
        views.filterIsInstance<zaltetra.health.Datepicker.view.datePicker.DatePicker>().single().updateDate(year, month, day)
        views.filterIsInstance<android.widget.Button>().single().performClick()
        idle()
    }

    /** Taps the window at the far end of the view, as a finger would: the touch goes to whatever lies there. */
    fun tap(activity: Activity, view: View) {
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(
                time, time, action, xy[0] + view.width - 2f, xy[1] + view.height / 2f, 0))
        }
        idle()
    }

    fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** Draws the activity's window to target/screens/<name>.png and prints the name. */
    fun screenshot(activity: Activity, name: String): File {
        idle()
        val root: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
        return file
    }
}

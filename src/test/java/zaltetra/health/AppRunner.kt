package zaltetra.health

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The host's part, as Android's launcher would do it: starts the replacement servers, launches
 * SplashScreen, lets its delay pass, follows each activity started, and writes a screenshot of
 * every screen reached to target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRunner {

    @Test
    fun run() {
        TestSupport.startServers()
        TestSupport.grantPermissions()
        var activity: Activity = TestSupport.launch(SplashScreen::class.java)
        TestSupport.screenshot(activity, "01-splash")
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        var next: Intent? = shadowOf(activity).nextStartedActivity
        var step = 2
        while (next != null && step < 6) {
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            TestSupport.idleUntil { true }
            TestSupport.screenshot(activity, "%02d-%s".format(step++, activity.javaClass.simpleName))
            next = shadowOf(activity).nextStartedActivity
        }
    }
}

package popup

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The home header's pop-up about nearby activities: shown on a first start, gone for good once tapped. */
@RunWith(RobolectricTestRunner::class)
class HomeWelriViaInfoPopupViewTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { server.stop() }

    /** Opens home, runs [check] on it, and closes it. */
    private fun onHome(check: (Activity) -> Unit) {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        // The finally block closes the screen even when the check throws, so the next launch
        // starts without the earlier one still open.
        try { check(Screens.idle(scenario)) } finally { scenario.close(); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aTapHidesThePopupAndTheNextStartDoesNotShowIt() {
        val message = app.getString(R.string.home_near_activities_info_popup_message)
        onHome { home ->
            assertTrue(Screens.waitFor(home) { message in it }.toString(), message in Screens.describe(home))
            assertTrue(Screens.tap(home.window.decorView, message))
            // Waits until the message leaves the texts, then checks that it is really gone.
            assertFalse(Screens.waitFor(home) { message !in it }.toString(), message in Screens.describe(home))
        }
        val newest = server.state.goods.maxByOrNull { it.addedAt }!!.name
        onHome { home ->
            val texts = Screens.waitFor(home) { newest in it }
            assertTrue(texts.toString(), newest in texts)
            assertFalse(texts.toString(), message in texts)
        }
    }
}

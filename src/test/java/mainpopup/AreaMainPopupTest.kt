package mainpopup

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.areas.main.AreaMainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.StandInState

/** The pop-up over an area's home: the server's pop-up of the area shows as a sheet once the area has come, and its hide text closes it. */
@RunWith(RobolectricTestRunner::class)
class AreaMainPopupTest {
    private lateinit var server: StandInServer
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    @After fun down() {
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    @Test
    fun theAreasPopupShowsAndItsHideTextClosesIt() {
        server.state.popups += StandInState.Popup(server.state.nextId(), 1L, "Spring in Area 1", 3L, "Hide for 3 days",
            listOf(StandInState.PopupBanner(server.state.nextId(), "Spring banner", "", "waugapp://main", false)))
        AreaMainActivity.start(app, 1L)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        val screen = Screens.idle(scenario)
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(server.state.log.toString(), sheet?.isShowing == true)
        assertTrue(Screens.tap(sheet.window!!.decorView, "Hide for 3 days"))
        Screens.waitFor(screen) { !sheet.isShowing }
        assertFalse(sheet.isShowing)
    }
}

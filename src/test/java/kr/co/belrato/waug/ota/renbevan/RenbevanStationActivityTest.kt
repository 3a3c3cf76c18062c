package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The station picker as the train home opens it for the arrival, with the departure station
 * chosen: the server's popular stations and its stations by region, a reachable one handed back,
 * an unreachable one not taken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanStationActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The picker for the arrival station, Seoul (0001) being the departure. */
    private fun picker(): Activity {
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanStationActivity.start(app, it, "0001", false) })
        val texts = TrainSteps.texts(screen) { "Busan" in it }
        assertTrue(texts.toString(), "Busan" in texts && "Gyeongsang" in texts && "Jeolla" in texts)
        assertFalse(texts.toString(), "Seoul" in texts)
        return screen
    }

    @Test
    fun aPickedStationIsHandedBack() {
        val screen = picker()
        assertTrue(TrainSteps.tap(screen, "Busan"))
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("0006", result.resultIntent.getStringExtra("code"))
        assertEquals("Busan", result.resultIntent.getStringExtra("name"))
        assertFalse(result.resultIntent.getBooleanExtra("isDeparture", true))
    }

    @Test
    fun aStationNoLineReachesIsNotTaken() {
        val screen = picker()
        TrainSteps.tap(screen, "Yongsan")
        assertFalse(screen.isFinishing)
    }
}

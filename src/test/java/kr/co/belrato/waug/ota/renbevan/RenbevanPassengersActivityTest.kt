/*
 * Starts RenbevanPassengersActivity through OrderSteps with given adult and child counts. The test
 * taps the "+" buttons by their order on screen and reads the counts back from the result under
 * adult and children. counter waits for a "+" to show before it checks that the starting adult
 * count is on screen. Stopping the server before the start makes the screen's load of the maximum
 * fail.
 */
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
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import strings.BookingStringRes

/** The passenger counts as the train home opens them: raised and handed back, capped at the server's maximum; a failed load of the maximum closes the screen. */
@RunWith(RobolectricTestRunner::class)
class RenbevanPassengersActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun counter(adults: Int, children: Int): Activity {
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanPassengersActivity.start(app, it, adults, children) })
        val texts = TrainSteps.texts(screen) { "+" in it }
        // The texts are printed on failure, so a missing count can be seen.
        assertTrue(texts.toString(), "$adults" in texts)
        return screen
    }

    @Test
    fun raisedCountsAreHandedBack() {
        val screen = counter(1, 0)
        assertTrue(TrainSteps.tapNth(screen, "+", 0))
        // Going by the counts handed back, the first "+" is for adults and the second for
        // children: 1 adult becomes 2, and 0 children becomes 1.
        assertTrue(TrainSteps.tapNth(screen, "+", 1))
        assertTrue(TrainSteps.tap(screen, app.getString(BookingStringRes.passengersButtonText)))
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(2, result.resultIntent.getIntExtra("adult", -1))
        assertEquals(1, result.resultIntent.getIntExtra("children", -1))
    }

    @Test
    fun noMoreThanTheServersMaximumTravel() {
        val screen = counter(8, 1)
        // The tap's return is not asserted; the toast and the counts below show that the ninth
        // adult was refused.
        TrainSteps.tapNth(screen, "+", 0)
        assertEquals(app.getString(BookingStringRes.overMaxCountMessage), ShadowToast.getTextOfLatestToast())
        val texts = TrainSteps.texts(screen)
        // The adult count stays at 8, no 9 appears anywhere, and the screen stays open.
        assertTrue(texts.toString(), "8" in texts && "9" !in texts)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aFailedLoadOfTheMaximumClosesTheScreen() {
        // The server is stopped before the screen starts, so every request the screen makes fails.
        server.stop()
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanPassengersActivity.start(app, it, 1, 0) })
        // texts polls until the screen is finishing.
        TrainSteps.texts(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}

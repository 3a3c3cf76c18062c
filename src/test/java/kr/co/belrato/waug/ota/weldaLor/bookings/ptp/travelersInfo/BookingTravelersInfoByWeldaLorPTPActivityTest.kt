/*
 * Checks that the point-to-point travellers screen lists an upcoming trip's travellers as the
 * server holds them when it is started with the trip's number and id. setUp saves member1's
 * sign-in before the screen starts, and tearDown closes the screens before it stops the server.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDateTime
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/** The travellers of a point-to-point trip, as the trip's detail opens them (start with its number and id). */
@RunWith(RobolectricTestRunner::class)
class BookingTravelersInfoByWeldaLorPTPActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() {
        RailSteps.closeAll()
        server.stop()
    }

    @Test
    fun listsTheTripsTravellers() {
        val t = RailBookingRoutes(server.state).trips.first { it.departure.isAfter(LocalDateTime.now()) }
        // start only records an intent on the application; the screen runs once RailSteps.launch
        // takes that intent from the started-activity queue.
        BookingTravelersInfoByWeldaLorPTPActivity.start(app, t.number, t.id)
        val screen = RailSteps.launch(shadowOf(app).nextStartedActivity)
        // Both names must show, member1's and a second traveller's, so a list holding only the
        // signed-in member does not end the wait.
        val texts = RailSteps.waitFor(screen) { s -> s.any { "member1" in it } && s.any { "Traveller 2" in it } }
        assertTrue(texts.toString() + server.state.log, texts.any { "member1" in it } && texts.any { "Traveller 2" in it })
    }
}

package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.bookings.OTABookingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import types.BookingType

/**
 * The stays booking success screen (nothing built launches it: started by intent with the booking
 * number, as its start does) shows the member's booking from the server and opens the stays
 * bookings; a number with no booking closes it.
 */
@RunWith(RobolectricTestRunner::class)
class WausBookingSuccessActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    /** The member's upcoming stay's number, as the bookings list receives it. */
    private fun upcomingNumber(): String {
        // Only the first booking is needed, so the first page of ten is enough; the token makes it
        // member1's list.
        val c = URL(server.baseUrl + "v1/reservations?service=waus&status=upcoming&page=0&size=10").openConnection()
        c.setRequestProperty("Authorization", "Token $token")
        fun booking(e: JsonElement): JsonObject? = when {
            e.isJsonObject && e.asJsonObject.has("bookingNum") -> e.asJsonObject
            e.isJsonObject -> e.asJsonObject.entrySet().firstNotNullOfOrNull { booking(it.value) }
            e.isJsonArray -> e.asJsonArray.firstNotNullOfOrNull { booking(it) }
            else -> null
        }
        // The search reaches the first bookingNum through any objects or arrays that wrap it; the
        // !! fails the test if there is none.
        return booking(JsonParser.parseString(c.getInputStream().bufferedReader().readText()))!!["bookingNum"].asString
    }

    /**
     * The number goes in the bookingNumber extra, the same key the screen's start puts it under.
     */
    private fun opened(number: String): Activity = Screens.idle(ActivityScenario.launch(
        Intent(app, WausBookingSuccessActivity::class.java).putExtra("bookingNumber", number)))

    @Test
    fun showsTheBookingAndOpensTheStaysBookings() {
        val screen = opened(upcomingNumber())
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        screen.findViewById<android.view.View>(R.id.btnBookings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent the button click started; without a click that
        // starts one it is null, and the next line fails.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(OTABookingsActivity::class.java.name, started.component?.className)
        // The type travels as a serializable extra and must read back equal to BookingType.Waus.
        assertEquals(BookingType.Waus, started.getSerializableExtra("type"))
    }

    @Test
    fun aNumberWithNoBookingClosesTheScreen() {
        val screen = opened("NO-SUCH-BOOKING")
        // The condition ignores the texts and only watches for the screen finishing.
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}

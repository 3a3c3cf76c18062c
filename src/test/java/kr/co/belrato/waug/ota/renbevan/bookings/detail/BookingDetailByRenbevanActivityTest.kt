/*
 * Tests the train booking detail screen opened through startForResult with a live booking from the
 * local server. setUp signs in member1 and fetches remote config, which supplies the refund notes
 * the screen shows, and tearDown clears that config and stops the server. openUpcoming reads the
 * member's upcoming train bookings, takes the first booking number and the first numeric id from
 * the raw JSON, and launches the screen. Two tests refund the booking: one checks the result code
 * and the server's refund status, the other checks the refund-complete dialog.
 */
package kr.co.belrato.waug.ota.renbevan.bookings.detail

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * A train ticket's booking as the bookings list and the home tab open it (startForResult with its
 * number and id), with the refund notes the server publishes: the server's booking, and its refund.
 */
@RunWith(RobolectricTestRunner::class)
class BookingDetailByRenbevanActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // fetchAndActivate is called once here, without waiting on its result; tearDown's empty
        // activate clears what it loaded.
        FirebaseRemoteConfig.getInstance().fetchAndActivate() // the settings the app's start fetches
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /** The member's bookings as the server answers them at [path]. */
    private fun get(path: String): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + AuthManager.getLoginToken(app))
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** Opens the member's ticket to come; its booking number. */
    private fun openUpcoming(): Pair<Activity, String> {
        val body = get("v1/bookings?type=renbevan&filter=upcoming&page=0&size=10&sort=checkIn&direction=asc")
        // find returning null makes !! fail the test when no upcoming train booking exists; both
        // regexes use their first match in the body.
        val number = Regex("\"bookingNum\":\"(\\w+)\"").find(body)!!.groupValues[1]
        val id = Regex("\"id\":(\\d+)").find(body)!!.groupValues[1].toLong()
        val intent = OrderSteps.launched(app) { BookingDetailByRenbevanActivity.startForResult(app, it, number, id) }
        return Screens.idle(ActivityScenario.launch(intent)) to number
    }

    @Test
    fun showsTheTicketBookingFromTheServer() {
        val (screen, _) = openUpcoming()
        // Waits until both the booking's departure line and the refund info title from remote
        // config have loaded.
        val texts = Screens.waitFor(screen) { "09:00 Station 1" in it && "Train ticket refund info" in it }
        assertTrue(texts.toString(), "09:00 Station 1" in texts && "11:40 Station 2" in texts && "paid" in texts && "member1" in texts)
        assertTrue(texts.toString(), "Train ticket refund info" in texts)
    }

    @Test
    fun refundRequestRefundsTheTicket() {
        val (screen, number) = openUpcoming()
        Screens.waitFor(screen) { "refundRequest" in it }
        assertTrue(Screens.tap(screen.window.decorView, "refundRequest"))
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the refund confirmation; its refund button is tapped inside the
        // dialog's own window.
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "refund"))
        // Polls until the screen sets result code 1000, since the refund answer arrives
        // asynchronously.
        Screens.waitFor(screen) { shadowOf(screen).resultCode == 1000 }
        assertEquals(1000, shadowOf(screen).resultCode)
        assertTrue(get("v1/bookings/$number").contains("\"refundStatus\":\"refunded\""))
    }

    @Test
    fun aRefundShowsTheRefundCompleteDialog() {
        val (screen, _) = openUpcoming()
        Screens.waitFor(screen) { "refundRequest" in it }
        assertTrue(Screens.tap(screen.window.decorView, "refundRequest"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "refund"))
        // The refund-complete notice appears in a dialog, so its texts are read through
        // describeDialog rather than from the screen.
        Screens.waitFor(screen) { "refundNotice" in Screens.describeDialog() }
        assertTrue(Screens.describeDialog().toString(), "refundNotice" in Screens.describeDialog())
    }
}

/*
 * Tests the booking detail screen opened through its start method with a live booking. The test
 * first reads member1's upcoming train bookings from the local server and pulls the first booking
 * number and the first numeric id out of the raw JSON with regexes. It launches the screen from
 * the intent that start produces and checks the shown booking. It then cancels through the
 * confirmation dialog's positive button, and checks both the screen's result code and the server's
 * refund status.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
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
 * The older train ticket booking detail, started by its own start intent (SolriRoDetailActivity.start
 * with the booking's number and id): nothing built launches it (the bookings list and the train
 * booking link open the built BookingDetailByRenbevanActivity). It shows the server's booking, and
 * its cancel button, once confirmed, refunds the ticket.
 */
@RunWith(RobolectricTestRunner::class)
class SolriRoDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private fun get(path: String): String {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + AuthManager.getLoginToken(app))
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    @Test
    fun showsThePaidTicketAndCancelsIt() {
        val body = get("v1/bookings?type=renbevan&filter=upcoming&page=0&size=10&sort=checkIn&direction=asc")
        // Both regexes take their first match in the body; find returning null makes !! fail the
        // test when the member has no upcoming booking.
        val number = Regex("\"bookingNum\":\"(\\w+)\"").find(body)!!.groupValues[1]
        val id = Regex("\"id\":(\\d+)").find(body)!!.groupValues[1].toLong()
        val intent = OrderSteps.launched(app) { SolriRoDetailActivity.start(app, it, number, id) }
        val screen = Screens.idle(ActivityScenario.launch(intent))

        val texts = Screens.waitFor(screen) { "payment_completed" in it }
        // The booking text shows the id prefixed with K, together with the paid status and the
        // member name.
        assertTrue(texts.toString(), "payment_completed" in texts && "K$id" in texts && "member1" in texts)

        screen.findViewById<android.view.View>(kr.co.belrato.waug.R.id.btnReservationCancel).performClick()
        // Idling lets the click's confirmation dialog appear before its positive button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val after = Screens.waitFor(screen) { "refund_completed" in it }
        assertTrue(after.toString(), "refund_completed" in after)
        // The test expects the screen to set result code 1000 after the refund.
        assertEquals(1000, shadowOf(screen).resultCode)
        // The refund must also be recorded on the server, not only shown on screen.
        assertTrue(get("v1/bookings/$number").contains("\"refundStatus\":\"refunded\""))
    }
}

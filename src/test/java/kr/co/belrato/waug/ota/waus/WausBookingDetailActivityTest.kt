package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import java.net.URL

/** A Waus stay booking's detail as the vouchers list opens it (WausBookingDetailActivity.start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WausBookingDetailActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The same token serves the test's own HTTP call in upcoming and the app's calls, so both
        // act as member1.
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    /** The member's upcoming stay as the bookings list receives it: its number and id. */
    private fun upcoming(): Pair<String, Long> {
        // Asks for the first page of ten upcoming Waus bookings, sent with member1's token so the
        // answer is that member's.
        val c = URL(server.baseUrl + "v1/reservations?service=waus&status=upcoming&page=0&size=10").openConnection()
        c.setRequestProperty("Authorization", "Token $token")
        // Walks the JSON depth-first to the first object that has a bookingNum, through any
        // objects and arrays wrapped around it, so the test does not depend on how the response
        // wraps the list.
        fun booking(e: JsonElement): JsonObject? = when {
            e.isJsonObject && e.asJsonObject.has("bookingNum") -> e.asJsonObject
            e.isJsonObject -> e.asJsonObject.entrySet().firstNotNullOfOrNull { booking(it.value) }
            e.isJsonArray -> e.asJsonArray.firstNotNullOfOrNull { booking(it) }
            else -> null
        }
        // The !! fails the test if member1 has no upcoming booking.
        val b = booking(JsonParser.parseString(c.getInputStream().bufferedReader().readText()))!!
        return b["bookingNum"].asString to b["id"].asLong
    }

    private fun opened(bookingNumber: String, bookingId: Long): Activity {
        return Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { WausBookingDetailActivity.start(app, it, bookingNumber, bookingId) }))
    }

    @Test
    fun showsThePaidStayWithItsGuest() {
        val (number, id) = upcoming()
        val screen = opened(number, id)
        // The wait ends only when both the stay's title and the paid status text are showing, not
        // just one of them.
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it && "paidStatusText" in it }
        // The server's request log is added to the failure message to show which calls the screen
        // made.
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts && "paidStatusText" in texts)
        // Some text must name member1, who is the booking's guest.
        assertTrue(texts.toString(), texts.any { "member1" in it })
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aBookingIdNotInTheNumberClosesTheScreen() {
        val (number, _) = upcoming()
        // 987654 is not the id that goes with this booking number, so the screen should refuse the
        // pair and finish.
        val screen = opened(number, 987654L)
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to five seconds in 50 ms steps, idling the main looper each turn so the
        // server's answer can be handled.
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(screen.isFinishing)
        // The stay's title must not be showing, so the screen closed before showing the booking.
        assertFalse(Screens.describe(screen).toString(), "Hotel Area 1 1" in Screens.describe(screen))
    }

    /** Cancel, a reason typed, confirm: the server refunds the stay and the screen shows its answer. */
    @Test
    fun cancellingWithAReasonRefundsTheStay() {
        val (number, id) = upcoming()
        val screen = opened(number, id)
        Screens.waitFor(screen) { "paidStatusText" in it }
        screen.findViewById<View>(R.id.btnReservationCancel).performClick()
        // Idling lets the cancel click open its AlertDialog, which is then read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Finds the first EditText in the dialog's view tree, depth-first, wherever the dialog's
        // layout places it.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::edit)
        edit(ask.window!!.decorView)!!.setText("Plans changed")
        // Confirming with the reason typed in sends the refund.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the "cancelled" answer, not the progress dialog shown while the refund is sent
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog().let { it !== ask && it is AlertDialog } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The expected text is read from the app's string resources, so the check follows whatever
        // that string holds.
        val texts = Screens.waitFor(screen) { app.getString(R.string.refundCompleted) in it }
        // The log must show the refund POST with both this booking's number and its id in the
        // path.
        assertTrue(texts.toString() + server.state.log, app.getString(R.string.refundCompleted) in texts &&
            "POST /v1/accommodations/reservations/$number/bookings/$id/refund" in server.state.log)
    }
}

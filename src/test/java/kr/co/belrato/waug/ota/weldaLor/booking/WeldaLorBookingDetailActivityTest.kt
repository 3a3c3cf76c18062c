/*
 * Opens WeldaLorBookingDetailActivity for a pass booking held by a member signed in on a
 * StandInServer started per test. Each test first asks the server's bookings list over HTTP for
 * the member's upcoming pass. It then launches the screen with that booking's number and id
 * through OrderSteps.launched. The refund test goes on through the refund page and a confirm
 * dialog, then checks the booking the server returns afterwards.
 */
package kr.co.belrato.waug.ota.weldaLor.booking

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.JsonParser
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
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

/**
 * A rail pass booking's older detail screen, started through WeldaLorBookingDetailActivity.start
 * (the not-built OTA bookings list's rail row is its only caller, so the test starts it the same way).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WeldaLorBookingDetailActivityTest {
    private lateinit var server: StandInServer
    /**
     * The session token from signIn; it is saved into AuthManager for the screen and sent by hand
     * on the test's own HTTP calls.
     */
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    /** The member's upcoming pass as the rail bookings list gives it: its number and id. */
    private fun upcomingPass(): Pair<String, Long> {
        // Reads the list straight from the server with the same token, so the test uses whatever
        // pass number the server holds rather than a fixed one.
        val c = URL(server.baseUrl + "v1/bookings/railEurope/cards?subType=PASS&filter=upcoming&page=0&size=10").openConnection()
        c.setRequestProperty("Authorization", "Token $token")
        // Parsing and re-serialising with Gson gives compact JSON, so the regex can match
        // "bookingNum":" with no spaces in between.
        val body = JsonParser.parseString(c.getInputStream().bufferedReader().readText()).toString()
        val number = Regex("\"bookingNum\":\"(\\w+)\"").find(body)!!.groupValues[1]
        // The id is the number with its first character dropped, so "X42" gives 42; toLong throws
        // if the rest is not all digits.
        return number to number.drop(1).toLong()
    }

    private fun opened(number: String, id: Long): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { WeldaLorBookingDetailActivity.start(app, it, number, id) }))

    /** Clicks the shown view whose text is [text]; false when there is none. */
    private fun click(root: View, text: String): Boolean {
        fun find(v: View): View? = when {
            // Hidden or gone views are skipped along with their whole subtree, so a matching label
            // on an inactive page is never clicked.
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The result of performClick is returned, so true means a click listener ran; a missing
        // view returns false before any idling.
        val found = find(root)?.performClick() ?: return false
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an AlertDialog for the
     * cast to hold.
     */
    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsThePassWithItsTravellerAndPayment() {
        val (number, id) = upcomingPass()
        val screen = opened(number, id)
        val texts = Screens.waitFor(screen) { "Pass of 3 countries" in it.joinToString() && "member1" in it.joinToString() }
        assertTrue(texts.toString() + server.state.log, texts.any { "Pass of 3 countries" in it })
        assertTrue(texts.toString(), texts.any { it == "$id" })
        assertTrue(texts.toString(), texts.any { "member1" in it })
        assertFalse(screen.isFinishing)
    }

    /** The booking's refund: its quotation page, then the confirmed automatic refund, which the server records. */
    @Test
    fun refundsThePassFromItsRefundPage() {
        val (number, id) = upcomingPass()
        val screen = opened(number, id)
        Screens.waitFor(screen) { "cancel_this_reservation" in it }
        assertTrue(click(screen.window.decorView, "cancel_this_reservation"))
        // Tapping cancel is expected to switch the same activity to the refund page, so the same
        // screen is read again instead of a new one being followed.
        val page = Screens.waitFor(screen) { "label_refund_auto" in it }
        assertTrue(page.toString(), page.any { "Pass of 3 countries" in it })
        assertTrue(click(screen.window.decorView, "label_refund_auto"))
        confirmDialog()
        // The refund result comes as a dialog after the server call, so this polls for up to 5 s
        // and idles the main looper between sleeps.
        val end = System.currentTimeMillis() + 5_000
        while ("msg_rail_europe_refund_auto_result" !in Screens.describeDialog() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(Screens.describeDialog().toString(), "msg_rail_europe_refund_auto_result" in Screens.describeDialog())
        val c = URL(server.baseUrl + "v1/bookings/$number").openConnection()
        c.setRequestProperty("Authorization", "Token $token")
        val refunded = c.getInputStream().bufferedReader().readText()
        // The booking fetched afresh must now carry the REFUNDED type, which shows the server
        // recorded the refund.
        assertTrue(refunded, "\"refundAbleType\":\"REFUNDED\"" in refunded)
    }

    /** The pass conditions button opens the conditions popup with the pass's name and its conditions. */
    @Test
    fun opensThePassConditionsFromItsButton() {
        val (number, id) = upcomingPass()
        val screen = opened(number, id)
        Screens.waitFor(screen) { "Pass of 3 countries" in it.joinToString() }
        screen.findViewById<View>(R.id.btn_prila_vo_info).performClick()
        val texts = Screens.waitFor(screen) { "Travel days" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Pass of 3 countries", "Refund", "Travel days", "4 travel days in standard class")))
        assertTrue(texts.toString(), texts.any { it.startsWith("Refundable until ") })
    }
}

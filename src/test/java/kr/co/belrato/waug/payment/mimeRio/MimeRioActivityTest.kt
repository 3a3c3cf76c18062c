/*
 * Drives the booked-item details screen against StandInServer, signed in as member1. An order is
 * placed and given a buyer e-mail through OrderSteps. The screen is then opened the way another
 * screen would open it, and the test waits for its texts. For an order number the server does not
 * hold, the screen must ask for the order info and then finish. setUp saves the token before each
 * test, so every open happens as a signed-in member.
 */
package kr.co.belrato.waug.payment.mimeRio

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The booked item's details within an order show what the member entered for it; an order the server doesn't know closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MimeRioActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    /** Opens the order's first activity booking as the payment screen does (from a screen). */
    private fun open(number: String): Activity {
        // A plain Activity built through setup() acts as the launching screen, because start()
        // takes a host and the launch is read back from that host's started list.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MimeRioActivity.start(host, number, 0)
        // The recorded intent is launched in an ActivityScenario, and Screens.idle hands back the
        // activity.
        return Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
    }

    @Test
    fun showsWhatTheMemberEnteredForTheBooking() {
        val number = OrderSteps.order(server, token)
        OrderSteps.enterBuyerEmail(server, token, number, "mina.kim@example.test")
        // The test waits for the entered e-mail before asserting, because it only shows once the
        // screen has loaded the order.
        val texts = Screens.waitFor(open(number)) { it.contains("mina.kim@example.test") }
        assertTrue(texts.toString(), texts.contains("mina.kim@example.test"))
        // The booker info heading must be shown as well as the e-mail.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.bookerInfo)))
    }

    @Test
    fun anUnknownOrderClosesTheScreen() {
        val screen = open("W0")
        // The condition ignores the texts and polls isFinishing instead.
        Screens.waitFor(screen) { _ -> screen.isFinishing }
        // The log entry shows the close followed a request for the order info.
        assertTrue(server.state.log.toString(), server.state.log.contains("GET /v1/order/info"))
        assertTrue(screen.isFinishing)
    }
}

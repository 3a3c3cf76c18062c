package kr.co.belrato.waug.ticket.voucher

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older voucher of an activity ticket, read from the page API (PhpApiController). The older ticket
 * screen opens it with the ticket's index (TicketActivityTest shows that); the test starts it by that intent.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheTicketsVoucherSectionsAndTheSellersLogo() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        val booking = server.state.bookings.first { it.memberIdx == member.idx && !it.status.startsWith("STATUS_CANCEL") && "REFUND" !in it.status }
        val intent = Intent(app, VoucherActivity::class.java).putExtra("ticketIdx", booking.id)
        val screen = Screens.idle(ActivityScenario.launch(intent))

        val texts = Screens.waitFor(screen) { "Reservation" in it }
        assertTrue(texts.toString(), "Reservation" in texts && "Traveller" in texts)
        // a row's label is bold before its value; the seller's section is its logo, not a text
        assertTrue(texts.toString(), "Order number ${booking.orderNumber}" in texts)
        assertTrue(texts.toString(), "seller" !in texts)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.imageSeller).visibility)
    }
}

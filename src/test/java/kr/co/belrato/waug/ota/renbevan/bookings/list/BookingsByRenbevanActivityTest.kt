/*
 * Checks the member's train-ticket list against the local server, signed in as member1 before each
 * test. open() calls BookingsByRenbevanActivity.start, takes the intent Robolectric recorded as
 * next started, and passes it to Screens.follow, so each test works on that started screen.
 * Assertions then wait for named texts, and tabs and the voucher button are reached through
 * Screens.tap by tag or text.
 */
package kr.co.belrato.waug.ota.renbevan.bookings.list

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The member's train tickets as my page opens them (BookingsByRenbevanActivity.start): the server's tickets by tab, and a ticket's voucher. */
@RunWith(RobolectricTestRunner::class)
class BookingsByRenbevanActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The token is saved before any screen opens, because the list is fetched as member1 and
        // the voucher later shows that name.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    /**
     * start only records an intent on the application's shadow; the !! fails at once if it started
     * nothing.
     */
    private fun open() = BookingsByRenbevanActivity.start(app).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun upcomingTabListsTheTicketToCome() {
        val texts = Screens.waitFor(open()) { "KTX 101" in it }
        // The server log is added to the failure message to show which requests were made; KTX 102
        // must stay off the upcoming tab.
        assertTrue(texts.toString() + server.state.log, "KTX 101" in texts && "Station 1" in texts && "Station 2" in texts && "KTX 102" !in texts)
    }

    @Test
    fun completedTabListsTheUsedTicket() {
        val screen = open()
        Screens.waitFor(screen) { "KTX 101" in it }
        assertTrue(Screens.tap(screen.window.decorView, "renbevan_bookings_tabs_1"))
        val texts = Screens.waitFor(screen) { "KTX 102" in it }
        assertTrue(texts.toString(), "KTX 102" in texts && "Station 3" in texts)
    }

    @Test
    fun viewVoucherOpensTheTicket() {
        val screen = open()
        Screens.waitFor(screen) { "viewVoucher" in it }
        assertTrue(Screens.tap(screen.window.decorView, "viewVoucher"))
        // idle runs the work the click posted, so the ticket's start is recorded before
        // nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val ticket = Screens.follow(shadowOf(app).nextStartedActivity!!)
        assertEquals(RenbevanTicketActivity::class.java, ticket.javaClass)
        val texts = Screens.waitFor(ticket) { "10A" in it }
        assertTrue(texts.toString(), "KTX 101" in texts && "09:00" in texts && "11:40" in texts && "10A" in texts && "member1" in texts)
    }
}

/*
 * Opens BookingsByWeldaLorActivity on one tab as a member signed in on a StandInServer started per
 * test. It then checks the texts the list shows once the server answers.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.main

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.booking.model.MiveVanType
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The member's rail bookings as my page opens them (BookingsByWeldaLorActivity.start): the server's passes on the pass tab (the one to come first), its trips on the point-to-point tab, and that tab empty for a member without trips. */
@RunWith(RobolectricTestRunner::class)
class BookingsByWeldaLorActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // member1 is signed in by default; the empty-state test replaces the token with member2's
        // before opening.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    /**
     * Under Robolectric start runs no screen, so the screen is brought up from the intent left in
     * shadowOf(app).nextStartedActivity; the !! fails the test if none was started.
     */
    private fun open(tab: MiveVanType) = BookingsByWeldaLorActivity.start(app, tab).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun passTabListsTheMembersPasses() {
        val texts = Screens.waitFor(open(MiveVanType.Pass)) { "Pass of 3 countries" in it }
        assertTrue(texts.toString() + server.state.log, "Pass of 3 countries" in texts && "travelerAdult 1" in texts && "€ 250" in texts)
    }

    @Test
    fun ptpTabListsTheMembersTrips() {
        val texts = Screens.waitFor(open(MiveVanType.PTP)) { s -> s.any { "Lyon" in it } }
        // The trips tab must show a row mentioning Lyon and must not show the empty-state title.
        assertTrue(texts.toString() + server.state.log, texts.any { "Lyon" in it } && "ptp_bookings_empty_title" !in texts)
    }

    @Test
    fun ptpTabWithoutBookingsShowsTheEmptyState() {
        // Saving a second token before opening makes the list load for member2 instead.
        AuthManager.saveToken(app, server.state.signIn("member2"))
        val texts = Screens.waitFor(open(MiveVanType.PTP)) { "ptp_bookings_empty_title" in it }
        assertTrue(texts.toString() + server.state.log, "ptp_bookings_empty_title" in texts && "Pass of 3 countries" !in texts)
    }
}

/*
 * Checks what BookingsByRentalCarActivity shows member1 for bookings made directly on the server
 * through RentalBookings. A booking ten days ahead must be listed with its car and agency name. No
 * booking must give the empty title. Tapping a booking must start BookingDetailByRentalCarActivity
 * with the booking's number and id. Each test opens the screen through its start helper and
 * follows the intent it started, as the app does.
 */
package kr.co.belrato.waug.ota.rentalcar.bookings.list

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.rentalcar.bookings.RentalBookings
import kr.co.belrato.waug.ota.rentalcar.bookings.detail.BookingDetailByRentalCarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.rentalCars

/** The member's rental-car bookings as my page opens them (BookingsByRentalCarActivity.start): the server's bookings by tab, the empty state, and a booking's detail. */
@RunWith(RobolectricTestRunner::class)
class BookingsByRentalCarActivityTest {
    private lateinit var server: StandInServer
    /**
     * Used both to sign the app in and to authorize RentalBookings' request as the same member.
     */
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    /**
     * Calls the app's start helper, then follows the activity it started.
     */
    private fun open() = BookingsByRentalCarActivity.start(app).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    /**
     * RentalBookings always books the first agency's first car, so this is the agency name the
     * list should show.
     */
    private val agency get() = server.state.rentalCars.agencies.first().name

    @Test
    fun upcomingTabListsTheMembersRental() {
        RentalBookings.book(server, token, LocalDate.now().plusDays(10).atTime(LocalTime.of(10, 0)))
        val texts = Screens.waitFor(open()) { "Compact 1" in it }
        assertTrue(texts.toString() + server.state.log, "Compact 1" in texts && agency in texts)
    }

    @Test
    fun noBookingsShowsTheEmptyState() {
        val texts = Screens.waitFor(open()) { "order_empty_title" in it }
        // The car's absence is also checked, so a list drawn beside the empty title would fail.
        assertTrue(texts.toString() + server.state.log, "order_empty_title" in texts && "Compact 1" !in texts)
    }

    @Test
    fun tappingABookingOpensItsDetail() {
        val number = RentalBookings.book(server, token, LocalDate.now().plusDays(10).atTime(LocalTime.of(10, 0)))
        val screen = open()
        Screens.waitFor(screen) { "Compact 1" in it }
        assertTrue(Screens.tap(screen.window.decorView, "Compact 1"))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivity!!
        assertEquals(BookingDetailByRentalCarActivity::class.java.name, next.component?.className)
        // The number is the one the server returned in its "data" field when the booking was made.
        assertEquals(number, next.getStringExtra("bookingNumber"))
        // single() also asserts that the server holds exactly one booking.
        assertEquals(server.state.rentalCars.bookings.single().id, next.getLongExtra("bookingId", -1))
    }
}

/*
 * Each test books one car through RentalBookings and marks the booking paid in the server's state.
 * It then opens the bookings list, taps the car and follows the started intent to reach the detail
 * screen. Texts such as "btn_booking_cancel" and "request_refund" are matched as literal shown
 * strings through the Screens helpers. The first test checks what the detail shows and that the
 * booking's refundStatus stays "none". The second test taps cancel and then the refund request,
 * and expects "refund_completed" on screen and "refunded" on the server.
 */
package kr.co.belrato.waug.ota.rentalcar.bookings.detail

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.rentalcar.bookings.RentalBookings
import kr.co.belrato.waug.ota.rentalcar.bookings.list.BookingsByRentalCarActivity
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
import stubs.server.rentalCars

/** A rental-car booking's detail as the bookings list opens it (tapping a booking): the booking from the server, and its cancellation. */
@RunWith(RobolectricTestRunner::class)
class BookingDetailByRentalCarActivityTest {
    private lateinit var server: StandInServer
    /**
     * Kept so RentalBookings can authorize its booking request as the same member the app signs in
     * as.
     */
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    /** Books a car in [daysAhead] days, marks it paid (the stand-in takes no payment) and opens its detail from the bookings list, as a person does. */
    private fun opened(daysAhead: Long = 10): Activity {
        // The rental starts at 10:00 on the day daysAhead ahead, 10 days by default, and lasts two
        // days.
        RentalBookings.book(server, token, LocalDate.now().plusDays(daysAhead).atTime(LocalTime.of(10, 0)))
        // booking uses single(), so this line throws unless the call above created exactly one
        // booking.
        booking.status = "paid"
        BookingsByRentalCarActivity.start(app)
        val list = Screens.follow(shadowOf(app).nextStartedActivity!!)
        Screens.waitFor(list) { "Compact 1" in it }
        assertTrue(Screens.tap(list.window.decorView, "Compact 1"))
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if tapping the list item started nothing.
        val next: Intent = shadowOf(list).nextStartedActivity!!
        return Screens.follow(next)
    }

    /**
     * A getter rather than a stored value, so every read reflects changes the server made
     * afterwards.
     */
    private val booking get() = server.state.rentalCars.bookings.single()

    @Test
    fun showsTheBookingAndLeavesItBooked() {
        val screen = opened()
        val texts = Screens.waitFor(screen) { "Compact 1" in it && "btn_booking_cancel" in it }
        assertTrue(texts.toString() + server.state.log, "Compact 1" in texts && "Standard cover" in texts && "member1@example.test" in texts && "btn_booking_cancel" in texts)
        // Opening the detail alone must not change the refund status.
        assertEquals(server.state.log.toString(), "none", booking.refundStatus)
    }

    @Test
    fun cancellingRefundsTheBooking() {
        val screen = opened()
        Screens.waitFor(screen) { "btn_booking_cancel" in it }
        assertTrue(Screens.tap(screen.window.decorView, "btn_booking_cancel"))
        shadowOf(Looper.getMainLooper()).idle()
        // The refund button may be in the activity's window or in the latest dialog. The activity
        // is tried first, then the dialog's decor view.
        assertTrue(Screens.tap(screen.window.decorView, "request_refund") ||
            ShadowDialog.getLatestDialog()?.let { Screens.tap(it.window!!.decorView, "request_refund") } == true)
        val texts = Screens.waitFor(screen) { "refund_completed" in it }
        assertTrue(texts.toString(), "refund_completed" in texts)
        // The server-side booking, read again through the getter, shows the cancellation took
        // effect.
        assertEquals("refunded", booking.refundStatus)
    }
}

package kr.co.belrato.waug.ota.rentalCar

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.rentalcar.bookings.RentalBookings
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

/**
 * The older rental-car booking detail, started by its own start intent (TalneVanDetailActivity.start
 * with the booking's number and id): nothing built launches it (the rental bookings list opens the
 * built BookingDetailByRentalCarActivity). It shows the server's booking, and its cancel button, once
 * confirmed, refunds the rental.
 */
@RunWith(RobolectricTestRunner::class)
class TalneVanDetailActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsThePaidRentalAndCancelsIt() {
        val number = RentalBookings.book(server, token, LocalDate.now().plusDays(10).atTime(LocalTime.of(10, 0)))
        val booking = server.state.rentalCars.bookings.single()
        booking.status = "paid" // the stand-in takes no payment
        val intent = OrderSteps.launched(app) { TalneVanDetailActivity.start(app, it, number, booking.id) }
        val screen = Screens.idle(ActivityScenario.launch(intent))

        val texts = Screens.waitFor(screen) { "Compact 1" in it && "cancel_reservation" in it }
        assertTrue(texts.toString(), "Compact 1" in texts && "member1@example.test" in texts && "cancel_reservation" in texts)

        screen.findViewById<android.view.View>(kr.co.belrato.waug.R.id.btnReservationCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the refund's answer tells that the booking is cancelled; confirming it shows the booking as it now stands
        Screens.waitFor(screen) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== ask } != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val after = Screens.waitFor(screen) { "refund_completed" in it }
        assertTrue(after.toString(), "refund_completed" in after)
        assertEquals(1000, shadowOf(screen).resultCode)
        assertEquals("refunded", booking.refundStatus)
    }
}

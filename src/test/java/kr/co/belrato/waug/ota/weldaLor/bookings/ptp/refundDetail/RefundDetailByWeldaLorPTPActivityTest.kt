/*
 * Drives the point-to-point refund screen against StandInServer with member1 signed in. setUp
 * starts the server and saves the member's token before any screen opens. tearDown closes the rail
 * screens before it stops the server. trip picks a booking from the server's state by whether its
 * departure is still ahead, and openFromDetail reaches the refund screen through the booking
 * detail's cancel button. One test quotes and refunds an upcoming trip, then reads the refund
 * status back from the server's booking. The other starts the refund screen directly for a past
 * trip.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.refundDetail

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDateTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail.BookingDetailByWeldaLorP2PActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/**
 * A point-to-point trip's refund as its detail opens it (the cancel button): the server's quotation
 * of every ticket, the refund it then requests, and a trip the server has no refund of.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RefundDetailByWeldaLorPTPActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() {
        RailSteps.closeAll()
        server.stop()
    }

    /**
     * first throws if the server's state holds no trip on the requested side of now, so these
     * tests need at least one upcoming trip and one past trip.
     */
    private fun trip(upcoming: Boolean) = RailBookingRoutes(server.state).trips.first { it.departure.isAfter(LocalDateTime.now()) == upcoming }

    private fun openFromDetail(t: RailBookingRoutes.PtpBooking): Activity {
        // The detail is opened by the trip's number and id, so the refund is reached through the
        // cancel button rather than started directly.
        val detail = RailSteps.launch(OrderSteps.launched(app) { BookingDetailByWeldaLorP2PActivity.startForResult(app, it, t.number, t.id) })
        return RailSteps.openFrom(detail, "refund_info_cancel_button")
    }

    @Test
    fun refundingTheTripCancelsItOnTheServer() {
        val t = trip(upcoming = true)
        val refund = openFromDetail(t)
        // two tickets of 80.0, less a 10 % fee each
        val texts = RailSteps.waitFor(refund) { "Paris - Lyon" in it && it.any { "144" in it } }
        // The failure message carries the screen texts and the server log, so a failure shows both
        // what was displayed and which requests arrived.
        assertTrue(texts.toString() + server.state.log, "Paris - Lyon" in texts && texts.any { "144" in it })
        RailSteps.tap(refund, app.getString(R.string.refund))
        // The screen finishes only after the refund request has been handled, so the booking's
        // status is checked only after this wait.
        Screens.waitFor(refund) { refund.isFinishing }
        assertEquals(server.state.log.toString(), "refunded", t.refundStatus)
        assertTrue(refund.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(refund).resultCode)
    }

    @Test
    fun aTripWithoutRefundClosesWithTheServersMessage() {
        val t = trip(upcoming = false)
        val refund = RailSteps.launch(OrderSteps.launched(app) { RefundDetailByWeldaLorPTPActivity.launch(app, it, t.id, false) })
        // No button is tapped here: with no refund on the server, the screen finishes on its own.
        Screens.waitFor(refund) { refund.isFinishing }
        assertTrue(refund.isFinishing)
        // The expected text embeds the trip's id, so only this booking's message matches.
        assertEquals("booking ${t.id} has no refund", ShadowToast.getTextOfLatestToast())
    }
}

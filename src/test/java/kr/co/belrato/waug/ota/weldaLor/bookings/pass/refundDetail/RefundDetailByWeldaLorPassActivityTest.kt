/*
 * Launches RefundDetailByWeldaLorPassActivity for a pass the StandInServer holds, picked through
 * RailBookingRoutes by its start date relative to today. Screens opened through RailSteps.launch
 * are closed in tearDown before the server stops. The tests read each pass's refundStatus directly
 * from the server-side booking.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.pass.refundDetail

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.res2.StringResources
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/**
 * A rail pass's refund as its booking detail opens it (launch with the booking's number and id):
 * a pass not begun yet is refunded on the server once confirmed; a pass already begun has none
 * and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class RefundDetailByWeldaLorPassActivityTest {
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

    private fun open(b: RailBookingRoutes.PassBooking) =
        RailSteps.launch(OrderSteps.launched(app) { RefundDetailByWeldaLorPassActivity.launch(app, it, b.number, b.id) })

    @Test
    fun confirmedRefundOfAPassToComeRefundsItOnTheServer() {
        // Takes the first pass starting after today; a pass starting today counts as begun and is
        // left to the other test.
        val b = RailBookingRoutes(server.state).passes.first { it.start.isAfter(LocalDate.now()) }
        val screen = open(b)
        val texts = RailSteps.waitFor(screen) { "refundTitleRefundable" in it && "refundAutoButtonText" in it }
        assertTrue(texts.toString() + server.state.log, "refundTitleRefundable" in texts)
        RailSteps.tap(screen, "refundAutoButtonText")
        // The refund button opens a dialog, and its confirm-labelled element is tapped through the
        // dialog's own window because it is not among the screen's views.
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(StringResources.confirm)))
        shadowOf(Looper.getMainLooper()).idle()
        // Polls until the server-side booking turns refunded; if it never does, the assertion
        // below reports the server log.
        Screens.waitFor(screen) { b.refundStatus == "refunded" }
        assertEquals(server.state.log.toString(), "refunded", b.refundStatus)
    }

    @Test
    fun aPassAlreadyBegunHasNoRefundAndCloses() {
        val b = RailBookingRoutes(server.state).passes.first { !it.start.isAfter(LocalDate.now()) }
        val screen = open(b)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // A pass already begun must close with RESULT_CANCELED and leave its refundStatus at
        // "none".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals("none", b.refundStatus)
    }
}

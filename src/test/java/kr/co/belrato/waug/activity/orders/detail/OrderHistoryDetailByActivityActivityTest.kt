/*
 * Robolectric tests of OrderHistoryDetailByActivityActivity, each with a fresh StandInServer and
 * member1's token saved before a screen opens. Most tests go through open, which builds the intent
 * from startForResult and launches it. The ticket-id tests call start instead and follow the
 * intent recorded on the application. Bookings, goods and vouchers come from server.state.
 * Assertions match rendered texts, dialog buttons, toasts and the next started intent, and the
 * server log is attached to failure messages.
 */
package kr.co.belrato.waug.activity.orders.detail

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * An activity order's detail as the order list and the home tab open it (startForResult with the
 * order goods id): the order the server holds, its automatic refund, and an order it doesn't know.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryDetailByActivityActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The token is saved before any screen opens, because the detail is requested as member1
        // and its texts are expected to contain member1.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    /**
     * OrderSteps.launched runs the startForResult call with its own it argument and returns the
     * intent produced. ActivityScenario launches that intent, and Screens.idle settles it before
     * the activity is returned.
     */
    private fun open(orderGoodsId: Long): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { OrderHistoryDetailByActivityActivity.startForResult(app, orderGoodsId, it) }))

    @Test
    fun showsTheMembersOrderFromTheServer() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        val voucher = server.state.freeVouchers.first { it.orderGoodsId == booking.id }.title
        val texts = Screens.waitFor(open(booking.id)) { goods in it && voucher in it }
        // The order id is matched by a text ending in ": <id>", so the label before the colon does
        // not matter; booking.id is the order goods id passed to open.
        assertTrue(texts.toString(), goods in texts && voucher in texts && "member1" in texts && texts.any { it.endsWith(": ${booking.id}") })
    }

    @Test
    fun automaticRefundOfAPaidOrderCancelsItOnTheServer() {
        val booking = server.state.bookings.first { it.status == "STATUS_PAID" }
        val screen = open(booking.id)
        Screens.waitFor(screen) { "requestAutoRefund" in it }
        assertTrue(Screens.tap(screen.window.decorView, "requestAutoRefund"))
        // Idling the main looper lets the confirm dialog raised by the tap be created before
        // ShadowDialog.getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm)))
        // booking is the object held in server.state, so the server's status change is visible
        // here and is polled until it reads STATUS_CANCELED.
        Screens.waitFor(screen) { booking.status == "STATUS_CANCELED" }
        assertEquals(server.state.log.toString(), "STATUS_CANCELED", booking.status)
    }

    @Test
    fun anOrderTheServerDoesNotKnowClosesWithItsMessage() {
        val screen = open(99999L)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // For an unknown order goods id the toast carries the server's own message word for word.
        assertEquals("no order goods 99999", ShadowToast.getTextOfLatestToast())
    }

    /** The order-detail link's ticket id (OrderDetailDeepLink's start call): the server's ticket gives the order to show. */
    @Test
    fun aTicketIdOpensItsOrder() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        // Here the booking id goes in as the ticket id, so the server is expected to resolve it to
        // that same booking; the null and false fill the remaining start arguments.
        OrderHistoryDetailByActivityActivity.start(app, booking.id, null, false)
        val texts = Screens.waitFor(Screens.follow(shadowOf(app).nextStartedActivity!!)) { goods in it }
        assertTrue(texts.toString(), goods in texts && texts.any { it.endsWith(": ${booking.id}") })
    }

    @Test
    fun aTicketIdTheServerDoesNotKnowClosesWithAnError() {
        OrderHistoryDetailByActivityActivity.start(app, 99999L, null, false)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        // Unlike an unknown order goods id, an unknown ticket id closes with the app's generic
        // errorMessage string and not the server's text.
        assertEquals(app.getString(R.string.errorMessage), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewVoucherOpensTheOrdersMobileVouchers() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val screen = open(booking.id)
        Screens.waitFor(screen) { app.getString(R.string.showVoucher) in it }
        assertTrue(Screens.tap(screen.window.decorView, app.getString(R.string.showVoucher)))
        // The voucher screen is expected to show a code made of the order number followed by -1,
        // along with the member's name.
        val texts = Screens.waitFor(Screens.follow(shadowOf(app).nextStartedActivity!!)) { "${booking.orderNumber}-1" in it }
        assertTrue(texts.toString() + server.state.log, "${booking.orderNumber}-1" in texts && "member1" in texts)
    }

    @Test
    fun addToCalendarOpensTheCalendarsNewEvent() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val screen = open(booking.id)
        Screens.waitFor(screen) { app.getString(R.string.addCalendar) in it }
        assertTrue(Screens.tap(screen.window.decorView, app.getString(R.string.addCalendar)))
        shadowOf(Looper.getMainLooper()).idle()
        // Adding to the calendar first asks for confirmation; s_traffic_confirm is the text of
        // that dialog's confirming button.
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.s_traffic_confirm)))
        // Screens.nextStarted waits, with a limit of 5_000, for the screen's next started intent;
        // ACTION_INSERT is the standard action for opening a calendar's new-event editor.
        assertEquals(server.state.log.toString(), Intent.ACTION_INSERT, Screens.nextStarted(screen, 5_000, null)?.action)
    }

    @Test
    fun phoneInquiryOpensTheDialer() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val screen = open(booking.id)
        Screens.waitFor(screen) { app.getString(R.string.phoneInquiry) in it }
        assertTrue(Screens.tap(screen.window.decorView, app.getString(R.string.phoneInquiry)))
        // Only the action is checked; ACTION_DIAL opens the dialer without placing a call.
        assertEquals(Intent.ACTION_DIAL, Screens.nextStarted(screen, 5_000, null)?.action)
    }
}

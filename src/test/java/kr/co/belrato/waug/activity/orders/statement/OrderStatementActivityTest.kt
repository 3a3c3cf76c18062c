/*
 * Robolectric tests of OrderStatementActivity, the receipt screen, each against a fresh
 * StandInServer with member1 signed in by the test itself. The first test opens a confirmed
 * booking's detail and taps transactionDetail. It checks that the started intent targets
 * OrderStatementActivity and launches it. The second test places a new order through
 * OrderSteps.order and opens the receipt directly with its number under key_order_number.
 */
package kr.co.belrato.waug.activity.orders.statement

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.activity.orders.detail.OrderHistoryDetailByActivityActivity
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The receipt of an order, opened from the order's detail ("transaction detail"). */
@RunWith(RobolectricTestRunner::class)
class OrderStatementActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun detailOpensTheReceiptOfThePaidOrder() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" }
        val goods = server.state.goods.first { it.id == booking.goodsId }
        val detail = Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { OrderHistoryDetailByActivityActivity.startForResult(app, booking.id, it) }))
        Screens.waitFor(detail) { "transactionDetail" in it }
        assertTrue(Screens.tap(detail.window.decorView, "transactionDetail"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(OrderStatementActivity::class.java.name, started.component?.className)
        val receipt = Screens.idle(ActivityScenario.launch<Activity>(started))
        // The expected total is salePrice times count, rounded to a whole number and prefixed with
        // "₩ ". For example, a sale price of 12500.0 and a count of 2 give "₩ 25000", with no
        // thousands separator.
        val total = "₩ ${Math.round(goods.salePrice * booking.count)}"
        val texts = Screens.waitFor(receipt) { booking.orderNumber in it && total in it }
        // The goods line is expected as "- " followed by the goods name, alongside the order
        // number, member1 and the total.
        assertTrue(texts.toString(), booking.orderNumber in texts && "- ${goods.name}" in texts && "member1" in texts && total in texts)
    }

    @Test
    fun anUnpaidOrderHasNoReceipt() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        // OrderSteps.order places an order as this token and returns its order number; nothing
        // pays for it.
        val number = OrderSteps.order(server, token)
        val receipt = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, OrderStatementActivity::class.java).putExtra("key_order_number", number)))
        // The wait needs both the logged statement request and more than two texts, which gives
        // the screen time to render the response before the number's absence is checked.
        val texts = Screens.waitFor(receipt) { "GET /v1/orders/$number/statement" in server.state.log && it.size > 2 }
        assertTrue(server.state.log.toString(), "GET /v1/orders/$number/statement" in server.state.log)
        // The unpaid order's number must not appear anywhere on the receipt screen.
        assertFalse(texts.toString(), number in texts)
    }
}

package kr.co.belrato.waug.order.payment

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The card payment screen (nothing launches it: started by its intent). */
@RunWith(RobolectricTestRunner::class)
class CreditActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** The gateway gets the order's values; it answers unpaid and the screen closes with the gateway's failure code. */
    @Test
    fun postsTheOrderAndClosesWithTheFailure() {
        val order = GatewaySteps.order(server.state)
        val result = GatewaySteps.pay(CreditActivity::class.java, "accessToken" to server.state.signIn("member1"),
            "orderNum" to order.orderNumber, "usePoint" to 100.0, "couponCode" to "COUPON1")
        assertEquals(10, result.resultCode)
        assertEquals("UNPAID", result.resultData.getStringExtra("code"))
        val a = server.state.payAttempts.single()
        assertEquals(listOf("credit", order.orderNumber, "100.000000", "COUPON1"),
            listOf(a.method, a.orderNumber, a.fields["use_point"], a.fields["coupon_code"]))
    }

    /** Only an order the test marked paid is reported done: the screen closes with RESULT_OK. */
    @Test
    fun paidOrderClosesOk() {
        val order = GatewaySteps.order(server.state)
        server.state.paidPayments += order.orderNumber
        val result = GatewaySteps.pay(CreditActivity::class.java, "accessToken" to server.state.signIn("member1"), "orderNum" to order.orderNumber)
        assertEquals(Activity.RESULT_OK, result.resultCode)
    }
}

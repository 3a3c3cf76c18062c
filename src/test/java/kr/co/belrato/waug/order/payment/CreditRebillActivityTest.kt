package kr.co.belrato.waug.order.payment

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The rebill payment screen (nothing launches it: started by its intent). */
@RunWith(RobolectricTestRunner::class)
class CreditRebillActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** In another currency than KRW (USD, the en_US default) the order goes to PayPal; unpaid, the screen closes with the failure. */
    @Test
    fun sendsAForeignCurrencyOrderToPayPal() {
        val order = GatewaySteps.order(server.state)
        val token = server.state.signIn("member1")
        val context = ApplicationProvider.getApplicationContext<Context>()
        AuthManager.saveToken(context, token)
        val result = GatewaySteps.pay(CreditRebillActivity::class.java, "accessToken" to token, "orderNum" to order.orderNumber)
        assertEquals(10, result.resultCode)
        val a = server.state.payAttempts.single()
        assertEquals(listOf("paypal", order.orderNumber), listOf(a.method, a.orderNumber))
    }

    /** A PayPal request that fails (here refused: no member signed in) closes the screen with the failure. */
    @Test
    fun failedPayPalRequestClosesWithTheFailure() {
        val order = GatewaySteps.order(server.state)
        val result = GatewaySteps.pay(CreditRebillActivity::class.java, "accessToken" to "", "orderNum" to order.orderNumber)
        assertEquals(10, result.resultCode)
    }
}

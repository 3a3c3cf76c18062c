package kr.co.belrato.waug.order.payment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The virtual-account payment screen (nothing launches it: started by its intent). */
@RunWith(RobolectricTestRunner::class)
class VAccountActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** The virtual-account gateway gets the order; unpaid, the screen closes with the failure. */
    @Test
    fun postsTheOrderToTheAccountGateway() {
        val order = GatewaySteps.order(server.state)
        val token = server.state.signIn("member1")
        val result = GatewaySteps.pay(VAccountActivity::class.java, "accessToken" to token, "orderNum" to order.orderNumber)
        assertEquals(10, result.resultCode)
        val a = server.state.payAttempts.single()
        assertEquals(listOf("vaccount", order.orderNumber), listOf(a.method, a.orderNumber))
    }
}

package kr.co.belrato.waug.order.payment

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.util.LocaleUtil
import settings2.LocaleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The phone-bill payment screen (nothing launches it: started by its intent). */
@RunWith(RobolectricTestRunner::class)
class TeleditActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        server.stop()
        LocaleHelper.cachedCurrency = "" // derived again from the language by the next test
    }

    /** In KRW the phone-bill gateway gets the order; unpaid, the screen closes with the failure. */
    @Test
    fun postsAWonOrderToTheGateway() {
        val order = GatewaySteps.order(server.state)
        val token = server.state.signIn("member1")
        val context = ApplicationProvider.getApplicationContext<Context>()
        LocaleUtil.setCurrencyId(context, "KRW")
        val result = GatewaySteps.pay(TeleditActivity::class.java, "accessToken" to token, "orderNum" to order.orderNumber)
        assertEquals(10, result.resultCode)
        val a = server.state.payAttempts.single()
        assertEquals(listOf("teledit", order.orderNumber), listOf(a.method, a.orderNumber))
    }
}

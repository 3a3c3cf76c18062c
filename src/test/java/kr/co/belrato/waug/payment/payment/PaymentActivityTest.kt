package kr.co.belrato.waug.payment.payment

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The Compose payment screen opens for an unpaid order and shows its price and the way to pay it. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheOrdersPrice() {
        val number = OrderSteps.order(server, token)
        // the app opens it from a screen (an activity context)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PaymentActivity.start(host, number)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        // one ticket at the goods' sale price (in the currency the app is set to)
        val price = " " + server.state.goods.first().salePrice
        val texts = Screens.waitFor(screen) { it.any { t -> t.endsWith(price) } }
        assertTrue(texts.toString(), texts.any { it.endsWith(price) })
    }

}

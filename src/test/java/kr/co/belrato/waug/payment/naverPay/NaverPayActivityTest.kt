package kr.co.belrato.waug.payment.naverPay

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * Paying an order with Naver Pay on the Compose screen. Nothing launches it, so the test starts it
 * by the intent its own `start` builds; the billing stand-in refuses the request, so the screen
 * shows its message and closes unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class NaverPayActivityTest {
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
    fun aRefusedPaymentIsShownAndTheScreenClosesUnpaid() {
        val number = OrderSteps.order(server, token)
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { NaverPayActivity.start(context, it, number, 0.0, null) }))
        Screens.waitFor(screen) { _ -> screen.isFinishing }
        assertTrue(screen.isFinishing)
        val shown = ShadowToast.getTextOfLatestToast()
        assertTrue(shown, shown.orEmpty().contains("order $number not completed"))
    }
}

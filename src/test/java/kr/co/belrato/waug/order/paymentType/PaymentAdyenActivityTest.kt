package kr.co.belrato.waug.order.paymentType

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.model.payments.types.PaymentAdyenModel
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The Adyen card payment as the payment screen starts it (the order and the card the person
 * entered): its 3-D Secure and redirect components are set up with the app's test client key, the
 * card is encrypted with the app's test encryption key and sent; the stand-in checks it is
 * encrypted and refuses the payment with no action, so the screen hands the failure (result 10)
 * back and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentAdyenActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun theEncryptedCardIsSentAndTheRefusalEndsThePaymentUnpaid() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        val number = OrderSteps.order(server, token)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = PaymentAdyenModel(number, 0.0, null, "4111111111111111", "03/30", "737", "Mina Kim", "USD")
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { PaymentAdyenActivity.start(host, it, card) }))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(10, shadowOf(screen).resultCode)
        assertTrue(server.state.log.toString(), "POST /v1/pay/request" in server.state.log)
        // the stand-in's "Refused" answer (no message), not its error for a card sent in the clear
        assertNull(shadowOf(screen).resultIntent)
    }
}

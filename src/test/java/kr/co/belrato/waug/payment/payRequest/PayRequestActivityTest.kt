package kr.co.belrato.waug.payment.payRequest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.net.URL
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.payment.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Paying on the payment provider's page: the payment screen's pay button opens the page the pay
 * request answers; the billing stand-in's page refuses and sends the payer back with its message,
 * which the screen shows before it closes unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PayRequestActivityTest {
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
    fun theProvidersPageRefusesAndTheScreenClosesUnpaid() {
        val number = OrderSteps.order(server, token)
        // on the payment screen: agree to the terms, pay and confirm
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PaymentActivity.start(host, number)
        val payment = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        val pay = context.getString(R.string.payment_pay_button)
        Screens.waitFor(payment) { it.contains(pay) }
        assertTrue(Screens.tap(payment.window.decorView, context.getString(R.string.termsAgreeAll)))
        idle()
        assertTrue(Screens.tap(payment.window.decorView, pay))
        idle()
        val confirm = context.getString(R.string.messageDialogConfirmText)
        Screens.waitFor(payment) { _ -> Screens.describeDialog().contains(confirm) }
        assertTrue(ViewerSteps.tap(confirm))
        var asked: Intent? = null
        // the host keeps one list of started-for-result screens, so the payment screen's own start may come first
        Screens.waitFor(payment) { _ ->
            asked = generateSequence { shadowOf(payment).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == PayRequestActivity::class.java.name }
            asked != null
        }
        assertEquals(PayRequestActivity::class.java.name, asked?.component?.className)
        // the provider's page the pay request answered, loaded as it is
        val controller = Robolectric.buildActivity(PayRequestActivity::class.java, asked).setup()
        val screen = controller.get()
        fun loaded() = ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
        Screens.waitFor(screen) { _ -> loaded() != null }
        val page = loaded()
        assertTrue(page, page.orEmpty().startsWith(server.baseUrl + "pay/page/"))
        // the page refuses and sends the payer back to the app's return address with its message
        val back = Regex("href=\"([^\"]+)\"").find(URL(page).readText())!!.groupValues[1]
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        val message = Uri.parse(back).getQueryParameter("message").orEmpty()
        Screens.waitFor(screen) { _ -> Screens.describeDialog().contains(message) }
        assertTrue(message, message.contains("payment of ${server.state.goods.first().salePrice} USD for order $number not completed"))
        assertTrue(Screens.describeDialog().toString(), Screens.describeDialog().contains(message))
        assertTrue(ViewerSteps.tap(context.getString(R.string.ok)))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    @Test
    fun withoutAPageAddressItClosesUnpaid() {
        val scenario = ActivityScenario.launchActivityForResult<PayRequestActivity>(Intent(context, PayRequestActivity::class.java))
        idle()
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

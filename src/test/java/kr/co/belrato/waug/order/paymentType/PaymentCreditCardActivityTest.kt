/*
 * Checks that the registered-card screen builds the card payment form from the server's answer.
 * The test creates member1's order and starts the screen for card "4" and a 3-month installment.
 * It polls the WebView's last loaded HTML until the order number appears. Then it checks the
 * form's action, hidden fields and closing script.
 */
package kr.co.belrato.waug.order.paymentType

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Paying an order with a registered card: the screen runs the card payment's form the server answers, for the order, card and installment chosen. */
@RunWith(RobolectricTestRunner::class)
class PaymentCreditCardActivityTest {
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
    fun runsTheCardPaymentFormForTheOrder() {
        val number = OrderSteps.order(server, token)
        // as the order's payment screen starts it for the chosen card and a 3-month installment
        val intent = OrderSteps.launched(context) { PaymentCreditCardActivity.start(context, "4", "3", it, number, 0.0, null) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        // Reads the data last passed to loadData on the screen's WebView, or an empty string while
        // there is no WebView or no data, so the condition can be polled before the page exists.
        fun page() = ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadData?.data }.orEmpty()
        // "orderNum" in the page shows the server's answer has been rendered; reading the form
        // earlier would see an empty string.
        Screens.waitFor(screen) { _ -> "orderNum" in page() }
        val price = server.state.goods.first().salePrice
        val form = page()
        // baseUrl is joined to pay/page/ with nothing between, so it is expected to end in a
        // slash.
        assertTrue(form, form.contains("action=\"${server.baseUrl}pay/page/"))
        assertTrue(form, form.contains("name=\"orderNum\" value=\"$number\"") && form.contains("name=\"amount\" value=\"$price\""))
        assertTrue(form, form.contains("name=\"creditCardId\" value=\"4\"") && form.contains("name=\"installmentSelect\" value=\"3\""))
        // trimEnd drops trailing whitespace, so the form must end with the launchCrossPlatform
        // call.
        assertTrue(form, form.trimEnd().endsWith("launchCrossPlatform(); </script>"))
    }
}

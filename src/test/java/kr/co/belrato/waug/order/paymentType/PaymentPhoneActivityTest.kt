package kr.co.belrato.waug.order.paymentType

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** Paying an order by phone bill: the screen posts the signed-in member's order, points and coupon to the gateway's phone payment page. */
@RunWith(RobolectricTestRunner::class)
class PaymentPhoneActivityTest {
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
    fun postsTheMembersOrderToThePhonePaymentPage() {
        val number = OrderSteps.order(server, token)
        // as the order's payment screen starts it, with 500 points and the member's coupon
        val coupon = server.state.coupons.first().code
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { PaymentPhoneActivity.launch(context, it, number, 500.0, coupon) }))
        // ViewModelProvider on the same activity returns the instance the screen already uses, so
        // this is the value the screen set; orEmpty turns an unset value into an empty body, which
        // makes every field below null.
        val posted = ViewModelProvider(screen as PaymentPhoneActivity)[PaymentTypeViewModel::class.java].phonePostDataLiveData.value.orEmpty()
        // Prefixing "?" lets Uri.parse treat the form-encoded body as a query, so
        // getQueryParameter decodes each field.
        val form = Uri.parse("?$posted")
        // The launch call is not given the token, so the one in the body is the one saved in
        // setUp.
        assertEquals(token, form.getQueryParameter("access_token"))
        assertEquals("teledit", form.getQueryParameter("pay_method"))
        assertEquals(number, form.getQueryParameter("order_num"))
        // Points are posted as the Double's string form: 500.0 becomes "500.0", not "500".
        assertEquals("500.0", form.getQueryParameter("use_point"))
        assertEquals(coupon, form.getQueryParameter("coupon_code"))
    }
}

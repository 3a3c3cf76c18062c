package kr.co.belrato.waug.payment.payment

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.payment.orderSelectCoupon.OrderSelectCouponActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The Compose payment screen opens for an unpaid order and shows its price and the way to pay it;
 * the coupon chosen on the coupon screen comes back to it and takes its discount off the price.
 */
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

    @Test
    fun theChosenCouponComesBackAndLowersThePrice() {
        val number = OrderSteps.order(server, token)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PaymentActivity.start(host, number)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        val choose = context.getString(R.string.coupon_button)
        Screens.waitFor(screen) { it.contains(choose) }
        assertTrue(Screens.tap(screen.window.decorView, choose))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OrderSelectCouponActivity::class.java.name, asked.intent.component?.className)
        // on the coupon screen: pick the member's usable coupon and apply it
        val coupons = Screens.idle(ActivityScenario.launch(asked.intent))
        Screens.waitFor(coupons) { it.contains("Coupon 1") }
        assertTrue(Screens.tap(coupons.window.decorView, "Coupon 1"))
        val apply = context.getString(R.string.coupon_button_title)
        Screens.waitFor(coupons) { it.contains(context.getString(R.string.coupon_button_sale_info_title)) }
        assertTrue(Screens.tap(coupons.window.decorView, apply))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)
        // back on the payment screen: the coupon shows and its 10 off the 90 of the order is taken off
        shadowOf(screen).receiveResult(asked.intent, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        val price = " " + (server.state.goods.first().salePrice - 10.0)
        val texts = Screens.waitFor(screen) { it.contains("Coupon 1") && it.any { t -> t.endsWith(price) } }
        assertTrue(texts.toString(), texts.contains("Coupon 1"))
        assertTrue(texts.toString(), texts.any { it.endsWith(price) })
    }

    @Test
    fun checkingTheShownTermAgainAfterClearingAgreeAllLetsThePayerPay() {
        val number = OrderSteps.order(server, token)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PaymentActivity.start(host, number)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        val pay = context.getString(R.string.payment_pay_button)
        Screens.waitFor(screen) { it.contains(pay) }
        // agree to all, take it back, then check the one term shown
        for (text in listOf(R.string.termsAgreeAll, R.string.termsAgreeAll, R.string.termsPrivacyThird)) {
            assertTrue(Screens.tap(screen.window.decorView, context.getString(text)))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertTrue(Screens.tap(screen.window.decorView, pay))
        val confirm = context.getString(R.string.messageDialogConfirmText)
        Screens.waitFor(screen) { _ -> Screens.describeDialog().contains(confirm) }
        assertTrue(Screens.describeDialog().toString(), Screens.describeDialog().contains(confirm))
    }
}

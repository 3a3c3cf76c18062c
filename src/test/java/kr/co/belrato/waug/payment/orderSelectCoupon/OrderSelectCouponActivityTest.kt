/*
 * Opens the coupon choice screen for a freshly placed member1 order. It checks that the member's
 * coupons are listed and split into a usable tab and an unusable tab. open() places the order
 * through OrderSteps and starts the screen with the intent the screen's own start() builds, so the
 * extras match what that method sends.
 */
package kr.co.belrato.waug.payment.orderSelectCoupon

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The payment screen's coupon choice: the member's coupons for the order, split usable / not. */
@RunWith(RobolectricTestRunner::class)
class OrderSelectCouponActivityTest {
    private lateinit var server: StandInServer
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    /**
     * Each call places a new order on the server, so two calls would make two orders.
     */
    private fun open() = OrderSteps.order(server, token).let { number ->
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrderSelectCouponActivity.start(context, it, number) }))
    }

    @Test
    fun listsTheMembersCouponsForTheOrder() {
        // Each tab label is its resource text followed by a count in brackets, so "(1)" expects
        // exactly one coupon on each side; any other count fails the match.
        val tabs = listOf(context.getString(R.string.available_coupon) + "(1)", context.getString(R.string.unavailable_coupon) + "(1)")
        // The wait covers both tab labels and the coupon name, since the list fills in only after
        // loading.
        val texts = Screens.waitFor(open()) { it.containsAll(tabs) && it.contains("Coupon 1") }
        assertTrue(texts.toString(), texts.contains("Coupon 1"))
        assertTrue(texts.toString(), texts.containsAll(tabs))
    }
}

/*
 * Drives the payment screen under Robolectric against a StandInServer that each test starts fresh,
 * with member1 signed in and the token saved through AuthManager. Each test creates an order
 * through OrderSteps and opens PaymentActivity for its number. It then waits for the screen by
 * polling: either Screens.waitFor on the shown texts, or rounds of sleeping plus running the main
 * looper so answers delivered to the main thread get handled. Views are reached by resource id or
 * by their testTag. Results are checked both on screen and in the server's request log.
 */
package kr.co.belrato.waug.order.payments

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The payment screen of an unpaid order shows its price and ways to pay; the stand-in's refusal is shown, never a paid order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PaymentActivityTest {
    private lateinit var server: StandInServer
    /**
     * Used both by the app and by OrderSteps calls, so the orders the tests create belong to the
     * member the screen is signed in as.
     */
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Order matters: the server must run before signIn, and the token must be saved before any
     * screen launches so its requests carry it.
     */
    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsThePriceAndTheWaysToPay() {
        // The order exists on the server before the screen opens, so the screen loads an unpaid
        // order.
        val screen = open(OrderSteps.order(server, token))
        // one ticket at the goods' sale price (in the currency the app is set to); paid by card through Adyen
        val price = " " + server.state.goods.first().salePrice.toInt()
        val texts = Screens.waitFor(screen) { it.any { t -> t.endsWith(price) } }
        // Repeats the predicate on the returned texts, with them as the failure message.
        assertTrue(texts.toString(), texts.any { it.endsWith(price) })
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.payment_type_adyen)))
    }

    @Test
    fun paymentByPointsIsRefused() {
        // the member's points cover the whole order: paid by points alone, which the stand-in refuses too
        val screen = open(OrderSteps.order(server, token))
        // find only returns shown views, so this waits until the tagged view is actually visible,
        // not just inflated.
        Screens.waitFor(screen) { _ -> find(screen, "use_all_point") != null }
        find(screen, "use_all_point")!!.performClick()
        idle()
        find(screen, "check_all")!!.performClick()
        idle()
        screen.findViewById<View>(R.id.btnPayment).performClick()
        // Up to 100 rounds of 50 ms, about five seconds, for the request's answer to come back and
        // the dialog to appear.
        repeat(100) { if (!refusalShown()) { Thread.sleep(50); idle() } }
        assertTrue(server.state.log.toString(), server.state.log.contains("POST /v1/payment/point"))
        assertTrue(refusalShown())
        val next = shadowOf(screen).nextStartedActivity
        // A null next intent also passes, since null differs from the class name.
        assertTrue(next?.component?.className != OrderSuccessActivity::class.java.name)
    }

    @Test
    fun anOrderNoLongerCoveredByPointsIsNotPaidByPoints() {
        // pay pressed while the points cover the order, then the points removed and pay pressed again
        val screen = open(OrderSteps.order(server, token))
        Screens.waitFor(screen) { _ -> find(screen, "use_all_point") != null }
        find(screen, "use_all_point")!!.performClick()
        idle()
        // This first press happens before check_all is clicked.
        screen.findViewById<View>(R.id.btnPayment).performClick()
        idle()
        screen.findViewById<View>(R.id.pointRemoveButton).performClick()
        idle()
        find(screen, "check_all")!!.performClick()
        idle()
        Thread.sleep(1_100) // the pay button takes one click a second
        screen.findViewById<View>(R.id.btnPayment).performClick()
        // A fixed two seconds or so, since the check is that a request never happens. The
        // assertion covers both presses.
        repeat(40) { Thread.sleep(50); idle() }
        assertFalse(server.state.log.toString(), server.state.log.contains("POST /v1/payment/point"))
    }

    @Test
    fun theBookingCardsDetailRowShowsWhatWasEnteredForTheItem() {
        val number = OrderSteps.order(server, token)
        OrderSteps.enterBuyerEmail(server, token, number, "buyer@example.test")
        val screen = open(number)
        Screens.waitFor(screen) { _ -> find(screen, "good_reserve_detail_info_0") != null }
        find(screen, "good_reserve_detail_info_0")!!.performClick()
        idle()
        // nextStartedActivity only records the intent; launching it in its own scenario is what
        // shows the detail screen.
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(screen).nextStartedActivity))
        val texts = Screens.waitFor(detail) { "buyer@example.test" in it }
        assertTrue(texts.toString(), server.state.goods.first().name in texts && "buyer@example.test" in texts)
    }

    /**
     * A latest dialog that is not an AlertDialog, or no dialog at all, gives null, which == true
     * turns into false.
     */
    private fun refusalShown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true

    private fun open(orderNumber: String): Activity {
        // Takes the intent PaymentActivity.start builds, so the screen opens with the extras its
        // callers give it.
        val intent = OrderSteps.launched(context) { PaymentActivity.start(context, it, orderNumber) }
        return Screens.idle(ActivityScenario.launch(intent))
    }

    /**
     * Depth-first walk from the decor view that returns the first view with this testTag that is
     * shown, or null when none is.
     */
    private fun find(activity: Activity, tag: String): View? {
        fun walk(v: View): View? {
            if (v.getTag(R.id.testTag) == tag && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(activity.window.decorView)
    }

    /**
     * Runs the tasks already queued on the main looper, such as work posted by click handlers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}

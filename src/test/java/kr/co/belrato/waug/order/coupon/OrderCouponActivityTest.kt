/*
 * Covers two screens: OrderCouponActivity, opened for an order made through OrderSteps.order, and
 * OrderAddCouponActivity, where a code is typed and sent. Both are launched from the intent their
 * launch helpers hand a launcher, which OrderSteps.launched captures. setUp signs member1 in and
 * saves the token before any screen opens. addCoupon clicks the send button and pumps the main
 * looper until the screen finishes or an alert shows. card walks from a matching text view up to
 * its clickable parent.
 */
package kr.co.belrato.waug.order.coupon

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.StandInState

/** The order's coupon screen lists the member's usable coupons; the code entry registers a code, and an unknown one is refused. */
@RunWith(RobolectricTestRunner::class)
class OrderCouponActivityTest {
    private lateinit var server: StandInServer
    /**
     * The token is kept so tests can create orders under the same member whose token the app
     * holds.
     */
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheUsableCouponsOfTheOrder() {
        val number = OrderSteps.order(server, token)
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrderCouponActivity.launch(context, it, number, "") }))
        // the used coupon goes to the other tab: one coupon on each
        val tabs = listOf(context.getString(R.string.available_couponlist_title) + " (1)", context.getString(R.string.unavailable_couponlist_title) + " (1)")
        // Polls until both tab titles with their counts and a Coupon 1 card are all on screen.
        val texts = Screens.waitFor(screen) { it.containsAll(tabs) && it.any { t -> t.contains("Coupon 1") } }
        assertTrue(texts.toString(), texts.any { it.contains("Coupon 1") })
        assertTrue(texts.toString(), texts.containsAll(tabs))
    }

    @Test
    fun codeEntryRegistersTheCode() {
        val screen = addCoupon("WELCOME10")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The server is checked as well: the coupon with the registered code must now belong to
        // member1's idx.
        assertTrue(server.state.coupons.any { it.code == "WELCOME10" && server.state.members.first { m -> m.id == "member1" }.idx == it.memberIdx })
    }

    @Test
    fun codeEntryClosesWithoutTheLoading() {
        addCoupon("WELCOME10")
        // Fails if any dialog is still showing after the screen has closed, including a loading
        // dialog left open.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun deselectedCouponIsNotReturned() {
        val number = OrderSteps.order(server, token)
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrderCouponActivity.launch(context, it, number, "") }))
        val price = screen.findViewById<android.widget.TextView>(R.id.price_text)
        Screens.waitFor(screen) { it.any { t -> t.contains("Coupon 1") } }
        // The price with no coupon chosen is the baseline that both later checks compare against.
        val none = price.text.toString()
        card(screen, "Coupon 1").performClick()
        Screens.waitFor(screen) { price.text.toString() != none }
        Thread.sleep(1100) // a tap within a second of the last one is dropped
        // A second tap on the same card deselects it. The price should then return to the
        // baseline, and the result should carry no coupon.
        card(screen, "Coupon 1").performClick()
        screen.findViewById<android.view.View>(R.id.btn_submit).performClick()
        assertEquals(none, price.text.toString())
        // The extra is compared with the literal text "null", so the deselected coupon must come
        // back as that string rather than be left out.
        assertEquals("null", shadowOf(screen).resultIntent.getStringExtra("selectedCoupon"))
    }

    @Test
    fun registeringACodeAfterRecreationRefreshesTheList() {
        val number = OrderSteps.order(server, token)
        val scenario = ActivityScenario.launch<Activity>(OrderSteps.launched(context) { OrderCouponActivity.launch(context, it, number, "") })
        Screens.waitFor(Screens.idle(scenario)) { it.any { t -> t.contains("Coupon 1") } }
        // recreate destroys and rebuilds the activity, so the list wait and the later result
        // delivery run against the new instance.
        scenario.recreate()
        val screen = Screens.idle(scenario)
        Screens.waitFor(screen) { it.any { t -> t.contains("Coupon 1") } }
        // as the code entry registers one
        val member = server.state.members.first { it.id == "member1" }
        // Coupon 3 is added straight into the server's state, which has the same effect as a
        // successful code entry. The list's refresh must therefore fetch it.
        server.state.coupons += StandInState.Coupon(999, member.idx, "Coupon 3", java.time.LocalDateTime.now().plusYears(1), code = "COUPON3")
        screen.findViewById<android.view.View>(R.id.btn_add_coupon).performClick()
        // Delivers RESULT_OK for the request that btn_add_coupon started, as if the add-coupon
        // screen had finished after registering a code.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains("Coupon 3") } }
        assertTrue(texts.toString(), texts.any { it.contains("Coupon 3") })
    }

    private fun card(screen: Activity, text: String): android.view.View {
        val found = ArrayList<android.view.View>().also { screen.window.decorView.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }
        // Walks up from the text view to the first ancestor with a click listener. found.first()
        // throws if no view shows the text.
        return generateSequence(found.first()) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }
    }

    @Test
    fun unknownCodeIsRefused() {
        val screen = addCoupon("NOSUCHCODE")
        assertFalse(screen.isFinishing)
        assertTrue(alertShown())
    }

    private fun addCoupon(code: String): Activity {
        val screen = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { OrderAddCouponActivity.launch(context, it) }))
        screen.findViewById<EditText>(R.id.edit_add_coupon).setText(code)
        screen.findViewById<android.view.View>(R.id.btn_download).performClick()
        // Runs up to 100 rounds of idling plus a 50 ms sleep, about five seconds in all, so the
        // request's answer can arrive and its callback run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as either outcome shows. If neither shows, the final return hands
            // back the screen as it is, and the caller's assertions decide.
            if (screen.isFinishing || alertShown()) return screen
            Thread.sleep(50)
        }
        return screen
    }

    /**
     * Checks only the latest dialog, and only counts it if it is an appcompat AlertDialog that is
     * still showing.
     */
    private fun alertShown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true

}

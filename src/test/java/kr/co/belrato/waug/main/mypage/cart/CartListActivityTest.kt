/*
 * Every test starts the server and signs member1 in during setUp, keeping the token so lines can
 * be added to that member's cart with OrderSteps. open starts CartListActivity through
 * startActivity on the application context, launches the recorded intent and waits for a condition
 * on the shown texts. Ordering is checked through the check-all and payment views, the next
 * started activity and the server log's cart order request.
 */
package kr.co.belrato.waug.main.mypage.cart

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older cart lists the member's cart lines and orders the checked ones, opening the new
 * order's form; an empty cart says so; a line past its use date can't be paid.
 */
@RunWith(RobolectricTestRunner::class)
class CartListActivityTest {
    private lateinit var server: StandInServer
    /**
     * Kept from setUp so that tests add cart lines as the signed-in member.
     */
    private lateinit var token: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    @After fun tearDown() { server.stop() }

    /** Opens the cart as the train ticket screens do, and waits for the member's cart to show. */
    private fun open(shown: (List<String>) -> Boolean): Activity {
        CartListActivity.startActivity(context)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // Callers pass the text condition that shows their cart has loaded; each test then asserts
        // on the texts itself.
        Screens.waitFor(screen, done = shown)
        return screen
    }

    @Test
    fun ordersTheCheckedLinesAndOpensTheOrdersForm() {
        OrderSteps.addToCart(server, token)
        val name = server.state.goods.first().name
        val screen = open { it.contains(name) }
        assertTrue(Screens.describe(screen).toString(), Screens.describe(screen).contains(name))
        // Checks every line before paying, so the order takes the added line.
        screen.findViewById<View>(R.id.btn_all_check).performClick()
        screen.findViewById<View>(R.id.btn_payment).performClick()
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals(OrdersUserInfoActivity::class.java.name, next?.component?.className)
        // The cart order request must reach the server; opening the form alone is not enough.
        assertTrue(server.state.log.toString(), server.state.log.contains("POST /v1/cart/order"))
        // the order the server made of the line: the buyer's form loads
        val form = Screens.waitFor(Screens.idle(ActivityScenario.launch(next))) { it.contains("Mobile") }
        assertTrue(form.toString(), form.containsAll(listOf("Name", "Email", "Mobile")))
    }

    @Test
    fun anEmptyCartShowsTheEmptyState() {
        val empty = context.getString(R.string.cart_empty)
        val texts = open { it.contains(empty) }.let(Screens::describe)
        assertTrue(texts.toString(), texts.contains(empty))
        // The cart request itself is checked, so the empty state is known to follow the server's
        // answer.
        assertTrue(server.state.log.toString(), server.state.log.contains("GET /v1/carts"))
    }

    @Test
    fun aLinePastItsUseDateCannotBePaid() {
        // The only line in the cart has a use date of yesterday.
        OrderSteps.addToCart(server, token, LocalDate.now().minusDays(1))
        val name = server.state.goods.first().name
        val screen = open { it.contains(name) }
        screen.findViewById<View>(R.id.btn_all_check).performClick()
        val pay = screen.findViewById<View>(R.id.btn_payment)
        // The payment button stays disabled even with the line checked. The click below confirms
        // that a disabled button starts nothing.
        assertFalse(pay.isEnabled)
        pay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen).nextStartedActivity)
        // Any log entry that begins with the order request counts as an order.
        assertFalse(server.state.log.toString(), server.state.log.any { it.startsWith("POST /v1/cart/order") })
    }
}

/*
 * Each test starts the server, and all but the guest case sign member1 in and save the token with
 * AuthManager. Lines are put into the member's cart with OrderSteps before CartActivity is opened
 * from its createIntent. The select-all box is Compose content, so tapSelectAll finds the Compose
 * root below the window's views and calls the click action of the first toggleable semantics node.
 * selectAllState reads that node's state. An order is judged both by the next activity started and
 * by whether the server's log holds the cart order request.
 */
package kr.co.belrato.waug.main.mypage.cart

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.state.ToggleableState
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The cart lists the member's cart lines from the server and orders the selected ones, opening the
 * new order's form; an empty cart says so; a guest is sent to sign in.
 */
@RunWith(RobolectricTestRunner::class)
class CartActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * Idles the launched screen so its first loading has run before a test reads it.
     */
    private fun open() = Screens.idle(ActivityScenario.launch(CartActivity.createIntent(context)))

    @Test
    fun listsTheMembersCart() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        OrderSteps.addToCart(server, token)
        val name = server.state.goods.first().name
        val texts = Screens.waitFor(open()) { it.any { t -> t.contains(name) } }
        assertTrue(texts.toString(), texts.any { it.contains(name) })
        // The empty-cart text must not show alongside a listed line.
        assertFalse(texts.toString(), texts.contains(context.getString(R.string.cart_empty)))
    }

    @Test
    fun orderingTheSelectionOpensTheNewOrdersForm() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        OrderSteps.addToCart(server, token)
        val name = server.state.goods.first().name
        val screen = open()
        Screens.waitFor(screen) { it.any { t -> t.contains(name) } }
        tapSelectAll(screen)
        // The payment button is found by its label formatted with an empty amount.
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.cart_payment_amount, "")))
        // Waits up to 5,000 ms for the next started activity; if none starts, null comes back and
        // the next assertion fails.
        val next = Screens.nextStarted(screen, 5_000, null)
        assertEquals(RenleVelActivity::class.java.name, next?.component?.className)
        // The order number handed to the form is used only in the failure message below.
        val number = next!!.getStringExtra("orderNum")!!
        assertTrue(server.state.log.toString(), server.state.log.contains("POST /v2/orders/cart/request"))
        // the order the server made of the cart line: its buyer's form, then its goods' forms, load
        val form = Screens.waitFor(Screens.idle(ActivityScenario.launch(next))) { it.contains("Mobile") }
        assertTrue("$number: $form", form.containsAll(listOf("Name", "Email", "Mobile")))
    }

    @Test
    fun selectAllTappedAgainClearsTheSelection() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        OrderSteps.addToCart(server, token)
        val screen = open()
        Screens.waitFor(screen) { it.any { t -> t.contains(server.state.goods.first().name) } }
        tapSelectAll(screen)
        // The box must be On after one tap, so the second tap is known to clear a real selection.
        assertEquals(ToggleableState.On, selectAllState(screen))
        tapSelectAll(screen)
        assertEquals(ToggleableState.Off, selectAllState(screen))
        assertPayingOrdersNothing(screen)
    }

    @Test
    fun aSelectedLineThatCanNoLongerBeOrderedIsNamedAndNotOrdered() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        OrderSteps.addToCart(server, token)
        // Adds a second line whose use date is yesterday.
        OrderSteps.addToCart(server, token, LocalDate.now().minusDays(1))
        val screen = open()
        // Waits until the not-orderable label shows, so both lines are listed before select-all is
        // tapped.
        Screens.waitFor(screen) { context.getString(R.string.cart_not_orderable) in it }
        tapSelectAll(screen)
        val warning = context.getString(R.string.cart_unorderable_selected)
        val texts = Screens.waitFor(screen) { warning in it }
        assertTrue(texts.toString(), warning in texts)
        assertPayingOrdersNothing(screen)
    }

    /** Tapping the payment button opens no order form and sends no order request. */
    private fun assertPayingOrdersNothing(screen: Activity) {
        // The tap's result is not asserted, since the check is that nothing follows it.
        Screens.tap(screen.window.decorView, context.getString(R.string.cart_payment_amount, ""))
        // If no activity starts within 2,000 ms, no order form was opened.
        assertEquals(null, Screens.nextStarted(screen, 2_000, null))
        assertFalse(server.state.log.toString(), server.state.log.contains("POST /v2/orders/cart/request"))
    }

    /**
     * Takes the first node with a toggleable state, the same choice tapSelectAll makes, and
     * returns its state.
     */
    private fun selectAllState(screen: Activity): ToggleableState =
        Screens.nodes(screen.window.decorView).first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsProperties.ToggleableState]

    /** Taps the check box that selects every line, as a person does. */
    private fun tapSelectAll(screen: Activity) {
        // Searches the view tree depth first for the first view that is a Compose root.
        fun compose(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }
        // Measures and lays out first, so the semantics tree matches the current screen before a
        // node is picked.
        val root = compose(screen.window.decorView)!!.apply { measureAndLayoutForTest() }
        // Unmerged nodes are searched so that the check box's own node, with its state and click
        // action, is found. The first toggleable node is taken as the select-all box.
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        // Runs the main looper so the click's effects settle before the caller reads state.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyCartShowsTheEmptyState() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val empty = context.getString(R.string.cart_empty)
        val texts = Screens.waitFor(open()) { it.contains(empty) }
        assertTrue(texts.toString(), texts.contains(empty))
    }

    @Test
    fun aGuestIsSentToSignIn() {
        val screen = open()
        // With no token saved, opening the cart is expected to start the sign-in screen at once,
        // with no waiting.
        assertEquals(AuthMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

/*
 * Opens MainActivity and AreaMainActivity against a server started before each test, and checks
 * the home header's cart badge and recently viewed area chip by reading Compose semantics nodes
 * through Screens. Each scenario that open launches is recorded in opened, so down can close them
 * newest first, run what closing queued on the main looper, and then stop the server.
 */
package feature.home.header

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.AppPreferences
import stubs.server.StandInServer

/** The home tab's header: the member's cart count on the cart icon, which opens the cart; the recently viewed area's chip, which opens the area. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderViewTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The scenarios launched by open, kept so that down can close them in reverse order.
     */
    private val opened = mutableListOf<ActivityScenario<Activity>>()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() {
        opened.reversed().forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    private fun open(intent: android.content.Intent) = Screens.idle(ActivityScenario.launch<Activity>(intent).also { opened += it })

    private fun texts(node: androidx.compose.ui.semantics.SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun theCartIconShowsTheMembersCountAndOpensTheCart() {
        // The token the server issues for member1 is saved as the app's sign-in, so the home
        // screen asks for that member's cart. The expected count is the size of the single cart
        // the server then holds.
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        OrderSteps.addToCart(server, token)
        val count = server.state.carts.values.single().size.toString()
        val home = open(MainActivity.createIntent(app))
        // The server's log is the failure message, which shows what was requested if the count
        // never appears within waitFor's 5 s.
        assertTrue(server.state.log.toString(), count in Screens.waitFor(home) { count in it })
        // the badge sits on the icon: the icon is the tappable element under the badge
        val nodes = Screens.nodes(home.window.decorView)
        val badge = nodes.first { count in texts(it) }.boundsInRoot.center
        // Of the clickable nodes whose bounds contain the badge's center, the narrowest is taken,
        // because wider clickable nodes that enclose the same point would also match.
        val icon = nodes.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && badge in it.boundsInRoot }.minBy { it.boundsInRoot.width }
        icon.config[SemanticsActions.OnClick].action!!()
        assertEquals(CartActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun theRecentAreasChipOpensTheArea() {
        // Opening area 2 first records it as the recently viewed area. waitFor polls until the
        // preference holds 2 before home is opened.
        val area = open(AreaMainActivity.createIntent(app, 2L))
        Screens.waitFor(area) { AppPreferences.getInstance(app).getRecentlyAreaId() == 2L }
        val home = open(MainActivity.createIntent(app))
        Screens.waitFor(home) { "Area 2" in it }
        // the header is drawn over the feed: its chip is the last "Area 2" that takes taps
        Screens.nodes(home.window.decorView).last { "Area 2" in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!()
        val next = shadowOf(home).nextStartedActivity
        // -1 is the fallback when the intent has no areaId extra, so a missing extra fails the
        // same way as a wrong one.
        assertEquals(2L, next?.getLongExtra("areaId", -1L))
        val texts = Screens.waitFor(open(next)) { "Activity 203" in it }
        // The texts and the server log are the failure message, so a wrong area's content can be
        // traced to the requests made.
        assertTrue(texts.toString() + server.state.log, "Activity 203" in texts && "Activity 103" !in texts)
    }
}

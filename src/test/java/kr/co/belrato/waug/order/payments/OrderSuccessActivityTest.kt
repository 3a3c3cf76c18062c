package kr.co.belrato.waug.order.payments

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The older order-complete screen, started by its own start() with an order number the server holds. */
@RunWith(RobolectricTestRunner::class)
class OrderSuccessActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Set in setUp and used again by the test that creates the order, so both calls act as
     * member1.
     */
    private lateinit var token: String

    @Before fun setUp() {
        server = StandInServer.startForApp()
        token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
    }

    /**
     * start is called with the application context, so the intent is taken from the Application's
     * shadow and launched through ActivityScenario.
     */
    private fun open(orderNumber: String) = run {
        OrderSuccessActivity.start(context, orderNumber)
        Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheOrderedGoods() {
        val screen = open(OrderSteps.order(server, token))
        val name = server.state.goods.first().name
        val texts = Screens.waitFor(screen) { it.any { t -> t.contains(name) } }
        assertTrue(texts.toString(), texts.any { it.contains(name) })
    }

    @Test
    fun anOrderTheServerDoesNotHoldShowsTheError() {
        // A number the server holds no order for, so the screen's lookup fails.
        val screen = open("W999999")
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The toast must equal the app's error_occurred string exactly, not a message from the
        // server.
        assertEquals(context.getString(StringResources.error_occurred), ShadowToast.getTextOfLatestToast())
    }
}

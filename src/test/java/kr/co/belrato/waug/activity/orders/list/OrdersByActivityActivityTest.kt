/*
 * Robolectric test of OrdersByActivityActivity opened through createIntent, with member1 signed in
 * on a fresh StandInServer. After all_period is chosen, the test waits for the latest booking's
 * goods name and taps that row. It then reads the intent the list started for a result and checks
 * that it targets OrderDetailByActivityActivity. It launches that intent to see the same goods
 * name and order id.
 */
package kr.co.belrato.waug.activity.orders.list

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.activity.orders.detail.OrderDetailByActivityActivity
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older activity-order list, started by its intent (OrdersByActivityActivity.createIntent:
 * nothing launches it): the member's orders from the stand-in, and an order's row opens
 * OrderDetailByActivityActivity on that order.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersByActivityActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheMembersOrdersAndARowOpensThatOrdersDetail() {
        val screen = Screens.follow(OrdersByActivityActivity.createIntent(app))
        assertTrue(Screens.tap(screen.window.decorView, "all_period"))
        val latest = server.state.bookings.maxBy { it.orderedAt }
        val name = server.state.goods.first { it.id == latest.goodsId }.name
        val texts = Screens.waitFor(screen) { name in it }
        assertTrue(texts.toString() + server.state.log, name in texts)

        assertTrue(Screens.tap(screen.window.decorView, name))
        // Idling the main looper runs any work the row tap queued before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The row starts the detail for a result, so the intent is read from
        // nextStartedActivityForResult; if nothing was started that way, the test fails here.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(OrderDetailByActivityActivity::class.java.name, started.component?.className)
        val detail = Screens.idle(ActivityScenario.launch(started))
        val shown = Screens.waitFor(detail) { name in it }
        // The detail must show the goods name and a text ending in ": " plus the latest booking's
        // id.
        assertTrue(shown.toString() + server.state.log, name in shown && shown.any { it.endsWith(": ${latest.id}") })
    }
}

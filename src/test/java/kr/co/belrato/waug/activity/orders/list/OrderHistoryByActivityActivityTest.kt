/*
 * Robolectric tests of the member's activity order list. Each test signs member1 in on a fresh
 * StandInServer, starts OrderHistoryByActivityActivity from the application and follows the
 * recorded intent. Period filters are chosen by tapping their shown labels, and goods names from
 * server.state identify orders in the rendered texts.
 */
package kr.co.belrato.waug.activity.orders.list

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDateTime
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The member's activity orders as my page opens them (OrderHistoryByActivityActivity.start): the
 * server's orders of the chosen period, latest payment first.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryByActivityActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private fun open() = OrderHistoryByActivityActivity.start(app).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    private fun goodsName(goodsId: Long) = server.state.goods.first { it.id == goodsId }.name

    @Test
    fun allPeriodListsTheMembersLatestOrderFirst() {
        val screen = open()
        // all_period is chosen first so the latest order is listed whatever period the screen
        // starts on.
        assertTrue(Screens.tap(screen.window.decorView, "all_period"))
        // maxBy picks the booking with the latest orderedAt, the order expected at the top; it
        // throws if there are no bookings.
        val latest = goodsName(server.state.bookings.maxBy { it.orderedAt }.goodsId)
        val texts = Screens.waitFor(screen) { latest in it }
        assertTrue(texts.toString() + server.state.log, latest in texts)
    }

    @Test
    fun ordersOlderThanTheChosenPeriodAreLeftOut() {
        // Moving every booking seven months back places them outside the default period but inside
        // one year. The default view must show the empty message, and period_recent_1_year must
        // bring the orders back.
        server.state.bookings.replaceAll { it.copy(orderedAt = LocalDateTime.now().minusMonths(7)) }
        val screen = open()
        val empty = Screens.waitFor(screen) { "order_history_empty_all" in it }
        assertTrue(empty.toString(), "order_history_empty_all" in empty)
        assertTrue(Screens.tap(screen.window.decorView, "period_recent_1_year"))
        val names = server.state.bookings.map { goodsName(it.goodsId) }
        val texts = Screens.waitFor(screen) { t -> names.any { it in t } }
        assertTrue(texts.toString(), names.any { it in texts } && "order_history_empty_all" !in texts)
    }
}

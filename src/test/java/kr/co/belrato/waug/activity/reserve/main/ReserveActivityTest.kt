package kr.co.belrato.waug.activity.reserve.main

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import kr.co.belrato.waug.reviews.ReviewSteps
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

/**
 * Reserving a product: a date picked on the calendar opens the sheet of that day's options from the
 * server (its own window), and the option picked there leads to the booking details; a day the
 * server can't answer for shows its error. A member's purchase there orders it (the order form opens
 * with the order's number); add to cart puts it in the member's cart and opens the cart. A guest is
 * asked to sign in first.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val tomorrow: LocalDate get() = LocalDate.now().plusDays(1)

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Goods open tomorrow (the first day it can be booked), its reserve screen showing the calendar. */
    private fun openCalendar(): Pair<android.app.Activity, stubs.server.StandInState.Goods> {
        val goods = server.state.goods.first { g -> server.state.goodsOptions.any { it.goodsId == g.id && it.closedOn != tomorrow.dayOfWeek } }
        ReserveActivity.start(context, goods.id)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val day = tomorrow.dayOfMonth.toString()
        val texts = Screens.waitFor(screen) { it.contains(day) }
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.reserveCalendarTitle)) && texts.contains(day))
        return screen to goods
    }

    @Test
    fun aDatesOptionLeadsToTheBookingDetails() { openBookingDetails() }

    /** The booking details of tomorrow's first option, reached from the calendar and the day's sheet. */
    private fun openBookingDetails(): Pair<android.app.Activity, stubs.server.StandInState.Goods> {
        val (screen, goods) = openCalendar()
        val option = server.state.goodsOptions.first { it.goodsId == goods.id }
        assertTrue(Screens.tap(screen.window.decorView, tomorrow.dayOfMonth.toString()))
        val title = DateTimeFormatter.ofPattern(context.getString(R.string.date_format_pattern)).format(tomorrow)
        Screens.waitFor(screen) { Screens.describeDialog().containsAll(listOf(title, option.title)) }
        val sheet = Screens.describeDialog()
        assertTrue(sheet.toString(), sheet.containsAll(listOf(title, option.title)))
        ReviewSteps.tapInDialog(option.title)
        val texts = Screens.waitFor(screen) { it.contains(context.getString(R.string.reserveDetailTitle)) && it.any { t -> t.contains(goods.name) } }
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.reserveDetailTitle)) && texts.any { it.contains(goods.name) })
        return screen to goods
    }

    /** Signed in (unless a guest), the booking details with the morning slot and one adult ticket chosen; then [button] tapped. */
    private fun bookOneTicket(button: Int, guest: Boolean = false): Triple<android.app.Activity, stubs.server.StandInState.Goods, String> {
        val token = if (guest) "" else server.state.signIn("member1").also { AuthManager.saveToken(context, it) }
        val (screen, goods) = openBookingDetails()
        val slot = Screens.describe(screen).first { it.contains("09:00") }
        ReviewSteps.tap(screen, slot)
        ReviewSteps.tap(screen, "+")
        Screens.waitFor(screen) { it.contains("1") }
        ReviewSteps.tap(screen, context.getString(button))
        return Triple(screen, goods, token)
    }

    @Test
    fun purchaseOrdersTheBookingAndOpensItsOrderForm() {
        val (screen, goods, token) = bookOneTicket(R.string.purchase)
        val next = Screens.nextStarted(screen, 5_000, null)!!
        assertEquals(RenleVelActivity::class.java.name, next.component?.className)
        val order = OrderSteps.call(server, token, "GET", "v1/order/${next.getStringExtra("orderNum")}/detail", null)
        assertTrue(order, order.contains("\"goodsId\":${goods.id},") && order.contains("\"goodsOptionCount\":1,"))
    }

    @Test
    fun addToCartPutsTheBookingInTheCartAndOpensIt() {
        val (screen, goods, _) = bookOneTicket(R.string.addToCart)
        val started = List(2) { Screens.nextStarted(screen, 5_000, null)?.component?.className }
        assertEquals(setOf(MainActivity::class.java.name, CartActivity::class.java.name), started.toSet())
        val line = server.state.carts[server.state.members.first { it.id == "member1" }.idx]!!.single()
        assertEquals(listOf(goods.id, tomorrow.toString(), 1), listOf(line.goodsId, line.useDate, line.options.single().quantity))
    }

    @Test
    fun aGuestsAddToCartAsksForSignInFirst() {
        val (screen, _, _) = bookOneTicket(R.string.addToCart, guest = true)
        assertEquals(context.getString(R.string.sign_in_required), ShadowToast.getTextOfLatestToast())
        assertEquals(AuthMainActivity::class.java.name, Screens.nextStarted(screen, 5_000, null)?.component?.className)
        assertTrue(server.state.carts.values.all { it.isEmpty() })
    }

    @Test
    fun aDayTheServerCannotAnswerForShowsItsError() {
        val (screen, goods) = openCalendar()
        server.state.goods.remove(goods) // withdrawn while the calendar shows
        assertTrue(Screens.tap(screen.window.decorView, tomorrow.dayOfMonth.toString()))
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("no goods ${goods.id}", ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.describeDialog().isEmpty())
    }
}

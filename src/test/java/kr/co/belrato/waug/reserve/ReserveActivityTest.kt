package kr.co.belrato.waug.reserve

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.ota.allstay.AllStaySteps
import kr.co.belrato.waug.ota.allstay.AllStaySteps.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.StandInState

/**
 * The older reserve screen as the goods pages open it (`ReserveActivity.start`): a day tapped on its
 * calendar lists the day's options in a sheet, and an option opens its details. There a member adds
 * the tickets to the cart (the line reaches the server; the dialog's yes opens the cart list) or pays
 * (the order form opens with the order). Goods booked by range go through the range calendar and
 * the range details, whose order counts every day of the range.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ReserveActivityTest {
    private lateinit var server: StandInServer
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val start = LocalDate.now().plusDays(1)

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Signed in, the details of the goods' option picked on its calendar for [start] (to [end] when booked by range). */
    private fun openDetails(end: LocalDate? = null): Triple<ReserveActivity, StandInState.Goods, String> {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        val goods = server.state.goods.first { g ->
            server.state.goodsOptions.any { it.goodsId == g.id && it.closedOn != start.dayOfWeek && it.closedOn != end?.dayOfWeek }
        }
        goods.rangeBooking = end != null
        val option = server.state.goodsOptions.first { it.goodsId == goods.id }
        ReserveActivity.start(context, goods.id)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context).nextStartedActivity)) as ReserveActivity
        val calendar = if (end == null) R.id.recyclerView else R.id.calendarRecyclerView
        waitUntil { (screen.findViewById<RecyclerView>(calendar)?.childCount ?: 0) > 0 }
        listOfNotNull(start, end).forEach { date ->
            val month = ChronoUnit.MONTHS.between(YearMonth.from(start), YearMonth.from(date)).toInt()
            val row = screen.findViewById<RecyclerView>(calendar).findViewHolderForAdapterPosition(month)!!.itemView
            AllStaySteps.tap(row.findViewById<ViewGroup>(R.id.calendarView).withText("${date.dayOfMonth}")!!)
        }
        waitUntil { Screens.describeDialog().contains(option.title) }
        AllStaySteps.tap(ShadowDialog.getLatestDialog().window!!.decorView.withText(option.title)!!)
        val details = Screens.waitFor(screen) { it.contains(goods.name) }
        assertTrue(details.toString(), details.containsAll(listOf(goods.name, option.title)))
        return Triple(screen, goods, token)
    }

    /** One ticket of the morning slot (the spinner's first entry is "none") chosen on the single-day details. */
    private fun chooseTicket(screen: ReserveActivity) {
        screen.findViewById<ViewGroup>(R.id.timeSlotContainer).withSpinner().setSelection(1, false)
        AllStaySteps.tap(screen.findViewById<View>(R.id.buttonIncrease))
    }

    /** Pays on the details: the order form opens; answers its order as the server has it. */
    private fun pay(screen: ReserveActivity, token: String): String {
        AllStaySteps.tap(screen.findViewById<View>(R.id.btnPayment))
        var next: android.content.Intent? = null
        waitUntil {
            while (next == null) next = (shadowOf(screen).nextStartedActivityForResult ?: break).intent
                .takeIf { it.component?.className == OrdersUserInfoActivity::class.java.name }
            next != null
        }
        return OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=${next!!.getStringExtra(OrdersUserInfoActivity.EXTRA_ORDER_NUM)}", null)
    }

    private fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    private fun ViewGroup.withSpinner(): Spinner = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOf { it as? Spinner ?: (it as? ViewGroup)?.withSpinner() }

    @Test
    fun addToCartPutsTheTicketInTheCartAndTheDialogOpensTheCartList() {
        val (screen, goods, _) = openDetails()
        chooseTicket(screen)
        AllStaySteps.tap(screen.findViewById<View>(R.id.btnCart))
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val line = server.state.carts[server.state.members.first { it.id == "member1" }.idx]!!.single()
        assertEquals(listOf(goods.id, start.toString(), 1, goods.id * 100 + 21), listOf(line.goodsId, line.useDate, line.options.single().quantity, line.options.single().timeslotId))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = List(2) { shadowOf(screen).nextStartedActivity?.component?.className }
        assertEquals(setOf(MainActivity::class.java.name, CartListActivity::class.java.name), started.toSet())
    }

    @Test
    fun payingOrdersTheTicketAndOpensTheOrderForm() {
        val (screen, goods, token) = openDetails()
        chooseTicket(screen)
        val order = pay(screen, token)
        assertTrue(order, order.contains("\"goodsId\":${goods.id}") && order.contains("\"goodsOptionCount\":1"))
    }

    @Test
    fun aRangesOptionIsOrderedForEveryDayOfTheRange() {
        val (screen, goods, token) = openDetails(end = start.plusDays(2))
        screen.findViewById<ViewGroup>(R.id.layoutRequiredOptions).withSpinner().setSelection(1)
        val order = pay(screen, token)
        assertTrue(order, order.contains("\"goodsId\":${goods.id}") && order.contains("\"goodsOptionCount\":3"))
    }
}

package kr.co.belrato.waug.reserve.fragments

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Spinner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.ota.allstay.AllStaySteps
import kr.co.belrato.waug.ota.allstay.AllStaySteps.withText
import kr.co.belrato.waug.reserve.ReserveActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The older date-range reserve screen and its details: nothing in the app opens them (the reserve
 * screen shows its newer range calendar), so the test hosts them in the reserve screen whose title
 * they set (started by `ReserveActivity.start`), in place of its own calendar. A range picked on
 * the calendar lists the options of its first day, an option opens the details, and paying there
 * orders the option once for every day of the range.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RangeDateReserveFragmentTest {
    private lateinit var server: StandInServer
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val start = LocalDate.now().plusDays(1)
    private val end = start.plusDays(2)
    private val range = "$start ~ $end"

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** The details of the option of goods booked by range, open on both days of the range. */
    private fun openDetails(): Pair<ReserveActivity, Long> {
        val goods = server.state.goods.first { g ->
            server.state.goodsOptions.any { it.goodsId == g.id && it.closedOn != start.dayOfWeek && it.closedOn != end.dayOfWeek }
        }
        goods.rangeBooking = true
        val option = server.state.goodsOptions.first { it.goodsId == goods.id }
        ReserveActivity.start(context, goods.id)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context).nextStartedActivity)) as ReserveActivity
        waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragment_container) != null }
        val launcher = screen.activityResultRegistry.register("reservationInfo", ActivityResultContracts.StartActivityForResult()) {}
        RangeDateReserveFragment.launch(screen, launcher, goods.id)
        waitUntil { (screen.findViewById<RecyclerView>(R.id.calendarRecycler)?.childCount ?: 0) > 0 }
        screen.tapDay(start)
        screen.tapDay(end)
        val options = Screens.waitFor(screen) { it.contains(option.title) }
        assertTrue(options.toString(), options.contains(option.title) && options.contains(range))
        AllStaySteps.tap(screen, option.title)
        val details = Screens.waitFor(screen) { it.contains(goods.name) }
        assertTrue(details.toString(), details.containsAll(listOf(goods.name, option.title, range)))
        return screen to goods.id
    }

    /** Taps [date] in its month of the calendar, which starts at the range's first day. */
    private fun Activity.tapDay(date: LocalDate) {
        val month = ChronoUnit.MONTHS.between(YearMonth.from(start), YearMonth.from(date)).toInt()
        val row = findViewById<RecyclerView>(R.id.calendarRecycler).findViewHolderForAdapterPosition(month)!!.itemView
        AllStaySteps.tap(row.findViewById<ViewGroup>(R.id.calendarView).withText("${date.dayOfMonth}")!!)
    }

    private fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun aRangesOptionOpensItsDetails() {
        openDetails()
    }

    @Test
    fun payingOrdersTheOptionForEveryDayOfTheRange() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val (screen, goodsId) = openDetails()
        screen.findViewById<ViewGroup>(R.id.layoutRequireOptions).withSpinner().setSelection(1)
        AllStaySteps.tap(screen.findViewById(R.id.btnPayment))
        var next: Intent? = null
        waitUntil {
            while (next == null) next = (shadowOf(screen).nextStartedActivityForResult ?: break).intent
                .takeIf { it.component?.className == OrdersUserInfoActivity::class.java.name }
            next != null
        }
        val order = OrderSteps.call(server, token, "GET", "v1/order/info?orderNumber=${next!!.getStringExtra(OrdersUserInfoActivity.EXTRA_ORDER_NUM)}", null)
        assertTrue(order, order.contains("\"goodsId\":$goodsId") && order.contains("\"goodsOptionCount\":3"))
    }

    private fun ViewGroup.withSpinner(): Spinner = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOf { it as? Spinner ?: (it as? ViewGroup)?.withSpinner() }
}

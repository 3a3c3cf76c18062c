/*
 * Robolectric tests of CombinationReserveActivity under the h1600dp qualifier, each launched for a
 * result with a CombinationReserveParameter built in the test against a fresh StandInServer. The
 * first test waits for the calendar title, the goods name and tomorrow's day number. It then taps
 * that day, picks an option in the dialog sheet, and expects the booking-details title with the
 * name. The second test passes an id the server lacks and expects the screen to finish with the
 * server's toast.
 */
package kr.co.belrato.waug.activity.reserve.combination.reserve

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import reserve.CombinationReserveParameter
import stubs.server.StandInServer

/**
 * Reserving one activity of a combination product: the calendar of the server's bookable days, a
 * day's options in a sheet, and the option picked leads to its booking details; a product the
 * server doesn't have closes with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CombinationReserveActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Recomputed from the current date on each access.
     */
    private val tomorrow: LocalDate get() = LocalDate.now().plusDays(1)

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun aDaysOptionLeadsToTheBookingDetails() {
        // The goods must have an option whose closedOn differs from tomorrow's weekday, so
        // tomorrow can be booked; first throws NoSuchElementException if no goods qualifies.
        val goods = server.state.goods.first { g -> server.state.goodsOptions.any { it.goodsId == g.id && it.closedOn != tomorrow.dayOfWeek } }
        // The first option listed for these goods in server.state is the one expected in the day's
        // sheet.
        val option = server.state.goodsOptions.first { it.goodsId == goods.id }
        val intent = OrderSteps.launched(context) { CombinationReserveActivity.start(context, it, CombinationReserveParameter("", goods.name, goods.id)) }
        val screen = Screens.idle(ActivityScenario.launchActivityForResult<Activity>(intent))
        // Days are matched by their bare number, so the 5th is looked for as "5".
        val day = tomorrow.dayOfMonth.toString()
        val calendar = Screens.waitFor(screen) { it.containsAll(listOf(context.getString(R.string.reserveCalendarTitle), goods.name, day)) }
        assertTrue(calendar.toString() + server.state.log, calendar.containsAll(listOf(context.getString(R.string.reserveCalendarTitle), goods.name, day)))

        // Tapping the day opens a dialog sheet, so its options are read through
        // Screens.describeDialog and not from the screen's own texts.
        assertTrue(Screens.tap(screen.window.decorView, day))
        Screens.waitFor(screen) { option.title in Screens.describeDialog() }
        assertTrue(Screens.describeDialog().toString(), option.title in Screens.describeDialog())
        // tapInDialog acts on the open dialog's views; Screens.tap on the activity's decor view
        // would not reach them.
        ReviewSteps.tapInDialog(option.title)
        // The goods name only has to occur inside some text, since the details may show it within
        // a longer line.
        val texts = Screens.waitFor(screen) { context.getString(R.string.reserveDetailTitle) in it && it.any { t -> goods.name in t } }
        assertTrue(texts.toString(), context.getString(R.string.reserveDetailTitle) in texts && texts.any { goods.name in it })
    }

    @Test
    fun aProductTheServerDoesNotHaveClosesWithItsMessage() {
        // The empty first argument and the name "Gone" do not matter here; only the id 999_999L,
        // which the server does not hold, drives the result.
        val intent = OrderSteps.launched(context) { CombinationReserveActivity.start(context, it, CombinationReserveParameter("", "Gone", 999_999L)) }
        val screen = Screens.idle(ActivityScenario.launchActivityForResult<Activity>(intent))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The toast is the server's message for unknown goods, word for word, with the id printed
        // without digit separators.
        assertEquals("no goods 999999", ShadowToast.getTextOfLatestToast())
    }
}

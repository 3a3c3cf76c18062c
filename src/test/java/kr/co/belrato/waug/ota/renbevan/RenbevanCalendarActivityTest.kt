/*
 * Starts RenbevanCalendarActivity through OrderSteps as a round trip or a one-way trip, with first
 * as both of its dates. The test taps day numbers and then the select button, and reads back the
 * dates, which the result intent carries as ISO strings. The tall qualifier gives the calendar
 * room to lay out more than one month, which pick relies on when it counts matches month by month.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.RemoteConfigRepository
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kr.co.belrato.waug.order.OrderSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renbevan.model.OperationType
import strings.BookingStringRes

/** The travel dates as the train home opens them: a round trip's two picked days, a one-way trip's one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class RenbevanCalendarActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** A day a few days ahead whose number every month has. */
    private val first = generateSequence(LocalDate.now().plusDays(3)) { it.plusDays(1) }.first { it.dayOfMonth <= 26 }

    private fun calendar(type: OperationType): Activity {
        // calendar waits until first's day number is shown, so no tap runs before the grid is laid
        // out.
        val screen = TrainSteps.open(OrderSteps.launched(app) { RenbevanCalendarActivity.start(app, it, type, first, first) })
        TrainSteps.texts(screen) { "${first.dayOfMonth}" in it }
        return screen
    }

    /** Taps [day] in its month (the calendar starts at its first bookable day's month; each month shows each day number once). */
    private fun pick(screen: Activity, day: LocalDate) {
        val start = LocalDate.now().plusDays(RemoteConfigRepository.getInstance().getRenbevanCalendarValues().start)
        // Counts months from the first bookable day (today plus the remote config start) to day.
        // For example, a start of 31 January and a day of 2 February give 1, so the second "2" on
        // screen is tapped.
        val months = ChronoUnit.MONTHS.between(start.withDayOfMonth(1), day.withDayOfMonth(1)).toInt()
        assertTrue(TrainSteps.tapNth(screen, "${day.dayOfMonth}", months))
    }

    private fun select(screen: Activity) =
        assertTrue(TrainSteps.tap(screen, app.getString(BookingStringRes.selectButton)))

    @Test
    fun aRoundTripHandsBackTheTwoPickedDays() {
        val screen = calendar(OperationType.RoundTrip)
        pick(screen, first)
        // first's day number is at most 26, so first plus two days is at most day 28 and stays in
        // first's month, even in February.
        pick(screen, first.plusDays(2))
        select(screen)
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The first tap is expected back as the departure date, and the second, two days later, as
        // the arrival date.
        assertEquals(first.toString(), result.resultIntent.getStringExtra("changedDepartureDate"))
        assertEquals(first.plusDays(2).toString(), result.resultIntent.getStringExtra("changedArrivalDate"))
    }

    @Test
    fun aOneWayTripHandsBackItsDayAsBoth() {
        val screen = calendar(OperationType.OneWay)
        pick(screen, first.plusDays(1))
        select(screen)
        val result = shadowOf(screen).resultIntent
        // The single day picked on a one-way trip is expected back under both keys.
        assertEquals(first.plusDays(1).toString(), result.getStringExtra("changedDepartureDate"))
        assertEquals(first.plusDays(1).toString(), result.getStringExtra("changedArrivalDate"))
    }
}

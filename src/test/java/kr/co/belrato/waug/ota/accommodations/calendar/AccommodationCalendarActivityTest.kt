/*
 * Launches the Compose date picker with a check-in and check-out by running
 * AccommodationCalendarActivity.start inside OrderSteps.launched. It drives the picker through the
 * semantics nodes that Screens collects from the window. Confirming at once returns the dates the
 * picker was opened with. Tapping two day cells first returns those days instead, as the
 * serializable LocalDate extras checkInDate and checkOutDate. Day cells are found by their number
 * text and clicked through the nearest ancestor that carries an OnClick action, with the main
 * looper idled after each tap.
 */
package kr.co.belrato.waug.ota.accommodations.calendar

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.res3.StringRes
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.order.OrderSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Picking a stay's dates as the stays home opens it (AccommodationCalendarActivity.start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationCalendarActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The default stay is two nights starting a week ahead, computed from the current date when
     * the test instance is created.
     */
    private val checkIn = LocalDate.now().plusDays(7)
    private val checkOut = LocalDate.now().plusDays(9)

    private fun opened(from: LocalDate = checkIn, to: LocalDate = checkOut): Activity = Screens.idle(ActivityScenario.launch(
        OrderSteps.launched(app) { AccommodationCalendarActivity.start(app, it, from, to) }))

    /** Taps the first day cell showing [day]'s number drawn after the cell [after], and returns the cell tapped. */
    private fun Activity.tapDay(day: LocalDate, after: SemanticsNode? = null): SemanticsNode {
        // Nodes are searched in the order Screens returns them, and that order is what "after"
        // refers to.
        val nodes = Screens.nodes(window.decorView)
        // With no anchor, or an anchor not found, indexOfFirst yields -1, so the search starts at
        // the first node.
        val from = after?.let { a -> nodes.indexOfFirst { it.id == a.id } } ?: -1
        // A day number such as "5" can appear once per month shown, so searching past the previous
        // tapped cell keeps the second tap later than the first.
        val cell = nodes.drop(from + 1).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "${day.dayOfMonth}" } }
        var n: SemanticsNode? = cell
        // The text node may not be clickable itself, so the loop climbs to the first ancestor with
        // OnClick; !! throws if the root is passed without finding one.
        while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        // The text node, not its clickable ancestor, is returned so that it can anchor the next
        // search.
        return cell
    }

    @Test
    fun confirmingReturnsTheStay() {
        val screen = opened()
        // Confirming without tapping any day should hand back the stay the picker was opened with.
        assertTrue(Screens.tap(screen.window.decorView, "select_date_confirm"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(checkIn, shadowOf(screen).resultIntent.getSerializableExtra("checkInDate"))
        assertEquals(checkOut, shadowOf(screen).resultIntent.getSerializableExtra("checkOutDate"))
    }

    /** Today and then tomorrow tapped (the calendar opens on this month, today first) are the stay returned. */
    @Test
    fun pickedDaysAreReturned() {
        val today = LocalDate.now()
        // Opening with a check-out two days away makes the expected one-day result below differ
        // from the opened range.
        val screen = opened(today, today.plusDays(2))
        // The inner call runs first, so today is tapped, and tomorrow is then searched only after
        // today's cell.
        screen.tapDay(today.plusDays(1), screen.tapDay(today))
        assertTrue(Screens.tap(screen.window.decorView, "select_date_confirm"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(today, shadowOf(screen).resultIntent.getSerializableExtra("checkInDate"))
        // A check-out of today plus one, not plus two, shows the taps replaced the opened range.
        assertEquals(today.plusDays(1), shadowOf(screen).resultIntent.getSerializableExtra("checkOutDate"))
    }

    /** The bottom bar shows the stay's start and end side by side; the line between them leaves both room. */
    @Test
    fun bothEndsOfTheStayAreShown() {
        val screen = opened()
        val nodes = Screens.nodes(screen.window.decorView)
        // Both labels are resolved from string resources, so the check follows the current
        // locale's text.
        for (label in listOf(StringRes.start_date_label, StringRes.end_date_label).map { screen.getString(it) }) {
            val node = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
            // A zero width would mean the line between the labels had squeezed that label out.
            assertTrue(label, node.size.width > 0)
        }
    }
}

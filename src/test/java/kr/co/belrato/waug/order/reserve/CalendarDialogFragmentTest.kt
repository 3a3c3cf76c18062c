/*
 * Each test shows the dialog on a freshly built FragmentActivity, with bundle arguments and a
 * listener that appends [year, month, day] to picked. It then reads the day cells by walking the
 * dialog's view tree. days keeps only visible cells whose text is all digits, and tap clicks the
 * first cell showing that number.
 */
package kr.co.belrato.waug.order.reserve

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.p_v.flexiblecalendar.view.BaseCellView
import kr.co.belrato.waug.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older date-picking dialog. Nothing in the app opens it, so the test shows it as its callers
 * would: arguments from its ArgsBuilder, a date listener, show() on an activity. Months in the
 * arguments are 0-based (May = 4); the listener gets them 1-based.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarDialogFragmentTest {
    /**
     * JUnit makes a new test instance per test, so this starts empty in each one.
     */
    private val picked = ArrayList<List<Int>>()

    private fun show(args: Bundle): CalendarDialogFragment {
        // setup takes the activity through create, start and resume, so its fragment manager can
        // show the dialog.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return CalendarDialogFragment().apply {
            arguments = args
            setDateListener { y, m, d -> picked += listOf(y, m, d) }
            show(activity.supportFragmentManager, "calendar")
            // Lets the show transaction run, so requireView has a view when the caller uses it.
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun days(v: View): List<BaseCellView> = when {
        // An empty text also passes all, so a visible cell with no text would be collected.
        v is BaseCellView -> if (v.visibility == View.VISIBLE && v.text.all { it.isDigit() }) listOf(v) else emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { days(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws when no visible cell shows the day, which fails the test.
     */
    private fun CalendarDialogFragment.tap(day: Int) { days(requireView()).first { it.text == "$day" }.performClick(); idle() }

    private fun CalendarDialogFragment.month() = requireView().findViewById<TextView>(R.id.text_month).text.toString()

    @Test
    fun showsTheGivenMonthAndHandsBackThePickedDate() {
        val dialog = show(CalendarDialogFragment.ArgsBuilder().setSelectedDate(2030, 4, 10).build())
        assertEquals("2030 May", dialog.month())
        // Exactly the 31 days of the month, in order. No other visible cell has a numeric text.
        assertEquals((1..31).map { "$it" }, days(dialog.requireView()).map { it.text.toString() })
        dialog.tap(13)
        // Month argument 4 reaches the listener as 5.
        assertEquals(listOf(listOf(2030, 5, 13)), picked)
        // Picking a date dismisses the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anUnavailableDateOrAFridayIsNotPicked() {
        val dialog = show(CalendarDialogFragment.ArgsBuilder().setSelectedDate(2030, 4, 10).addDisableDate(2030, 4, 15).build())
        dialog.tap(15) // the disabled Wednesday
        dialog.tap(17) // a Friday: weekday position 6
        assertTrue(picked.isEmpty())
        // Neither tap closed the dialog.
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun monthsMoveBetweenTheStartAndEndDatesAndTheFirstHidesPrevious() {
        // The start month is index 4 and the end month index 5. The two next clicks below end on
        // the end month, not one past it.
        val dialog = show(CalendarDialogFragment.ArgsBuilder().setStartDate(2030, 4, 10).setEndDate(2030, 5, 20).build())
        val root = dialog.requireView()
        val prev = root.findViewById<View>(R.id.button_prevMonth)
        root.findViewById<View>(R.id.button_nextMonth).apply { performClick(); performClick() }
        assertEquals("2030 June", dialog.month())
        assertEquals(View.VISIBLE, prev.visibility)
        prev.performClick(); prev.performClick()
        assertEquals("2030 May", dialog.month())
        // On the start month the previous button is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, prev.visibility)
        // Day 9 falls before the start day 10, so its cell is disabled.
        assertFalse(days(root).first { it.text == "9" }.isEnabled)
    }
}

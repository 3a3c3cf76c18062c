// Stand-in for com.p_v.flexiblecalendar.FlexibleCalendarView (the FlexibleCalendar library, a
// jcenter-era artifact the registry does not serve), with the members the app calls: a month grid
// (a weekday header row, then one row per week starting on Sunday) whose cells come from the
// CalendarView the app sets; one selected date; month navigation between the start date's month
// (or the month first shown) and the end date's month; and the dates that can be picked: inside the
// start and end dates, not added as disabled, on a weekday left enabled and, once any date was added
// as enabled, one of those. Months are 0-based as in java.util.Calendar. A click on a date that can be
// picked selects it and reports it with its column (1 = Sunday .. 7 = Saturday, as
// Calendar.DAY_OF_WEEK); other clicks are ignored.
package com.p_v.flexiblecalendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.p_v.flexiblecalendar.entity.SelectedDateItem
import com.p_v.flexiblecalendar.view.BaseCellView
import java.util.Calendar

class FlexibleCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    interface CalendarView {
        fun getCellView(position: Int, convertView: View?, parent: ViewGroup, weekPosition: Int): BaseCellView
        fun getWeekdayCellView(position: Int, convertView: View?, parent: ViewGroup): BaseCellView
        fun getDayOfWeekDisplayValue(dayOfWeek: Int, defaultValue: String): String
    }

    interface OnDateClickListener {
        fun onDateClick(year: Int, month: Int, day: Int, weekDayPosition: Int)
    }

    /** [direction] is 1 forward and -1 back; [monthPosition] counts months from the first one the calendar shows. */
    interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int, direction: Int, monthPosition: Int)
    }

    private var cellFactory: CalendarView = object : CalendarView {
        override fun getCellView(position: Int, convertView: View?, parent: ViewGroup, weekPosition: Int) =
            convertView as? BaseCellView ?: BaseCellView(context)
        override fun getWeekdayCellView(position: Int, convertView: View?, parent: ViewGroup) =
            convertView as? BaseCellView ?: BaseCellView(context)
        override fun getDayOfWeekDisplayValue(dayOfWeek: Int, defaultValue: String) = defaultValue
    }
    private var dateClickListener: OnDateClickListener? = null
    private var monthChangeListener: OnMonthChangeListener? = null

    private var selected = key(Calendar.getInstance())
    private var shownMonth = selected / 100            // year * 100 + month
    private var firstShown: Int? = null
    private var start: Int? = null                      // dates as year * 10000 + month * 100 + day
    private var end: Int? = null
    private val enabledDates = HashSet<Int>()
    private val disabledDates = HashSet<Int>()
    private val weekdays = BooleanArray(8) { true }     // by Calendar.DAY_OF_WEEK
    private var weekSpacing = 0

    private val weekdayRow = LinearLayout(context)
    private val weeks = LinearLayout(context).apply { orientation = VERTICAL }
    private val weekdayCells = ArrayList<BaseCellView>()
    private val dateCells = ArrayList<BaseCellView>()

    init {
        orientation = VERTICAL
        addView(weekdayRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(weeks, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        refresh()
    }

    fun setCalendarView(calendarView: CalendarView) { cellFactory = calendarView; refresh() }
    fun setOnDateClickListener(listener: OnDateClickListener?) { dateClickListener = listener }
    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) { monthChangeListener = listener }
    fun setWeekViewVerticalSpacing(spacing: Int) { weekSpacing = spacing; refresh() }

    fun getSelectedDateItem() = SelectedDateItem(selected / 10000, selected / 100 % 100, selected % 100)

    /** Selects the date and shows its month. */
    fun selectDate(year: Int, month: Int, day: Int) {
        selected = key(year, month, day)
        shownMonth = selected / 100
        clampToRange()
    }

    fun addEnableDate(year: Int, month: Int, day: Int) { enabledDates += key(year, month, day); refresh() }
    fun addDisableDate(year: Int, month: Int, day: Int) { disabledDates += key(year, month, day); refresh() }

    /** No date before [day] can be picked, and the calendar shows no month before its month. */
    fun setStartDate(year: Int, month: Int, day: Int) { start = key(year, month, day); clampToRange() }

    /** No date after [day] can be picked, and the calendar shows no month after its month. */
    fun setEndDate(year: Int, month: Int, day: Int) { end = key(year, month, day); clampToRange() }

    fun setEnableSunday(enable: Boolean) = setWeekday(Calendar.SUNDAY, enable)
    fun setEnableMonday(enable: Boolean) = setWeekday(Calendar.MONDAY, enable)
    fun setEnableTuesday(enable: Boolean) = setWeekday(Calendar.TUESDAY, enable)
    fun setEnableWednesday(enable: Boolean) = setWeekday(Calendar.WEDNESDAY, enable)
    fun setEnableThursday(enable: Boolean) = setWeekday(Calendar.THURSDAY, enable)
    fun setEnableFriday(enable: Boolean) = setWeekday(Calendar.FRIDAY, enable)
    fun setEnableSaturday(enable: Boolean) = setWeekday(Calendar.SATURDAY, enable)

    fun moveToNextMonth() {
        val last = end?.div(100)
        if (last == null || shownMonth < last) showMonth(monthIndex(shownMonth) + 1, 1)
    }

    fun moveToPreviousMonth() {
        if (monthIndex(shownMonth) > monthIndex(firstMonth())) showMonth(monthIndex(shownMonth) - 1, -1)
    }

    private fun showMonth(index: Int, direction: Int) {
        shownMonth = index / 12 * 100 + index % 12
        refresh()
        monthChangeListener?.onMonthChange(shownMonth / 100, shownMonth % 100, direction,
            monthIndex(shownMonth) - monthIndex(firstMonth()))
    }

    private fun setWeekday(dayOfWeek: Int, enable: Boolean) { weekdays[dayOfWeek] = enable; refresh() }

    /** A selection outside the start and end dates moves to the nearer one; so does the month shown. */
    private fun clampToRange() {
        start?.let { if (selected < it) selected = it; if (shownMonth < it / 100) shownMonth = it / 100 }
        end?.let { if (selected > it) selected = it; if (shownMonth > it / 100) shownMonth = it / 100 }
        refresh()
    }

    private fun firstMonth(): Int = start?.div(100) ?: firstShown ?: shownMonth

    private fun canPick(date: Int, dayOfWeek: Int): Boolean =
        (start == null || date >= start!!) && (end == null || date <= end!!) && date !in disabledDates &&
            weekdays[dayOfWeek] && (enabledDates.isEmpty() || date in enabledDates)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (firstShown == null) firstShown = shownMonth
    }

    private fun refresh() {
        val year = shownMonth / 100
        val month = shownMonth % 100
        val cal = Calendar.getInstance().apply { clear(); set(year, month, 1) }
        val locale = resources.configuration.locale

        weekdayRow.removeAllViews()
        for (i in 0 until 7) {
            val dayOfWeek = Calendar.SUNDAY + i
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            val cell = cellFactory.getWeekdayCellView(i, weekdayCells.getOrNull(i), weekdayRow)
            if (i < weekdayCells.size) weekdayCells[i] = cell else weekdayCells += cell
            cell.text = cellFactory.getDayOfWeekDisplayValue(dayOfWeek,
                cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale) ?: "")
            detach(cell)
            weekdayRow.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

        cal.clear(); cal.set(year, month, 1)
        val lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        weeks.removeAllViews()
        for (position in 0 until (lead + days + 6) / 7 * 7) {
            val week = position / 7
            if (position % 7 == 0) weeks.addView(LinearLayout(context),
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { if (week > 0) topMargin = weekSpacing })
            val row = weeks.getChildAt(week) as LinearLayout
            val cell = cellFactory.getCellView(position, dateCells.getOrNull(position), row, week)
            if (position < dateCells.size) dateCells[position] = cell else dateCells += cell
            val day = position - lead + 1
            if (day in 1..days) {
                val date = key(year, month, day)
                val dayOfWeek = position % 7 + Calendar.SUNDAY
                val pickable = canPick(date, dayOfWeek)
                cell.text = day.toString()
                cell.visibility = VISIBLE
                cell.isEnabled = pickable
                cell.isSelected = date == selected
                cell.setOnClickListener {
                    if (!pickable) return@setOnClickListener
                    selected = date
                    refresh()
                    dateClickListener?.onDateClick(year, month, day, dayOfWeek)
                }
            } else {
                cell.text = ""
                cell.visibility = INVISIBLE
                cell.setOnClickListener(null)
            }
            detach(cell)
            row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun detach(cell: View) { (cell.parent as? ViewGroup)?.removeView(cell) }

    private fun monthIndex(yearMonth: Int) = yearMonth / 100 * 12 + yearMonth % 100

    private fun key(cal: Calendar) = key(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
    private fun key(year: Int, month: Int, day: Int) = year * 10000 + month * 100 + day
}

package calendarmodel

import calendar.CalendarMainData
import java.time.DayOfWeek
import java.time.LocalDate
import kr.co.belrato.waug.views.calendar.adapters.CalendarCellListAdapter.CellItem

/**
 * One month ([year], [month] 1 to 12) of a calendar drawn from [calendarMainData]: the day
 * questions the cell adapter asks (weekday, today, selection, range, bounds). [items] holds the
 * month's cells once the adapter has drawn it. Subclasses decide which days can be picked.
 */
abstract class CalendarModelBase(
    val year: Int,
    val month: Int,
    val calendarMainData: CalendarMainData
) {
    val items = arrayListOf<CellItem>()

    private val firstDay: LocalDate = LocalDate.of(year, month, 1)

    /** Number of days in the month. */
    val calendarCellCount: Int get() = firstDay.lengthOfMonth()

    abstract fun isEnable(dayOfMonth: Int): Boolean

    /** Empty cells before day 1 in a week that starts on Sunday (0 when the 1st is a Sunday). */
    fun findDayOffset(): Int = firstDay.dayOfWeek.value % 7

    private fun dateOf(dayOfMonth: Int): LocalDate = LocalDate.of(year, month, dayOfMonth)

    private val begin: LocalDate? get() = calendarMainData.selection.begin?.toLocalDate()
    private val end: LocalDate? get() = calendarMainData.selection.end?.toLocalDate()

    fun isSelectedStart(dayOfMonth: Int): Boolean = begin == dateOf(dayOfMonth)

    fun isSelectedEnd(dayOfMonth: Int): Boolean = end == dateOf(dayOfMonth)

    fun isSelected(dayOfMonth: Int): Boolean = isSelectedStart(dayOfMonth) || isSelectedEnd(dayOfMonth)

    /** The day is both the start and the end of the selection (a single picked day). */
    fun isSameSelections(dayOfMonth: Int): Boolean = isSelectedStart(dayOfMonth) && isSelectedEnd(dayOfMonth)

    fun isExistBeginSelection(): Boolean = begin != null

    fun isExistLastSelection(): Boolean = end != null

    /** Strictly between the start and the end of the selection. */
    fun isInRange(dayOfMonth: Int): Boolean {
        val b = begin ?: return false
        val e = end ?: return false
        val date = dateOf(dayOfMonth)
        return date.isAfter(b) && date.isBefore(e)
    }

    fun isSaturday(dayOfMonth: Int): Boolean = dateOf(dayOfMonth).dayOfWeek == DayOfWeek.SATURDAY

    fun isSunday(dayOfMonth: Int): Boolean = dateOf(dayOfMonth).dayOfWeek == DayOfWeek.SUNDAY

    fun isTodayInCalendar(dayOfMonth: Int): Boolean = dateOf(dayOfMonth) == LocalDate.now()

    /** Before the first or after the last day that can be picked. */
    fun isDisableByStartEndDate(dayOfMonth: Int): Boolean {
        val date = dateOf(dayOfMonth)
        return date.isBefore(calendarMainData.startDate) || date.isAfter(calendarMainData.endDate)
    }
}

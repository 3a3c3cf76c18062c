package app.calendar3

import app.booking.util.isSameDay
import calendar.model.CalendarState
import calendar.model.CalendarState.Date2.CellData.Option
import java.time.LocalDate

abstract class DateRangeRules(
    val option: (LocalDate) -> Option?,
    val isEnable: (LocalDate) -> Boolean,
) {
    protected fun isStartDateSet(startDate: LocalDate?) = startDate != null

    protected fun isEndDateSet(endDate: LocalDate?) = endDate != null

    protected fun isStartDay(date: LocalDate, startDate: LocalDate?) = date.isSameDay(startDate)

    protected fun isEndDay(date: LocalDate, endDate: LocalDate?) = date.isSameDay(endDate)

    /**
     * Both ends are excluded, and if either bound is unset, no date counts as between.
     */
    protected fun isBetweenExclusive(date: LocalDate, start: LocalDate?, end: LocalDate?): Boolean {
        if (start == null || end == null) return false
        return date.isAfter(start) && date.isBefore(end)
    }

    /**
     * [date] is the range's first day [other] (where the range goes on after it): the cell is
     * selected and its right half joins the range. False while [other] is unset.
     */
    protected fun isOnOrBefore(date: LocalDate, other: LocalDate?): Boolean = isStartDay(date, other)

    /**
     * [date] is the range's last day [other] (where the range comes in before it): the cell is
     * selected and its left half joins the range. False while [other] is unset.
     */
    protected fun isOnOrAfter(date: LocalDate, other: LocalDate?): Boolean = isEndDay(date, other)

    // True when start and end fall on the same day and this date is that day.
    protected fun isValidRange(date: LocalDate, startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return isStartDateSet(startDate) && isEndDateSet(endDate) && startDate != null && startDate.isSameDay(endDate)
            && isStartDay(date, startDate)
    }

    protected fun isAtEitherBoundary(date: LocalDate, startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return isStartDay(date, startDate) || isEndDay(date, endDate)
    }

    /** The extra label of [date]'s cell, from [option]. */
    protected fun optionSelector(date: LocalDate): Option? = option(date)

    /** Whether [date] can be picked, from [isEnable]. */
    protected fun enabledCheck(date: LocalDate): Boolean = isEnable(date)

    /** The cells of one month: leading blanks, then a cell per day styled for the selection. */
    abstract fun buildMonthCells(
        year: Int,
        month: Int,
        startDate: LocalDate?,
        endDate: LocalDate?
    ): List<CalendarState>

    /** Restyles already built [cells] for a new selection. */
    abstract fun updateCells(
        cells: List<CalendarState>,
        startDate: LocalDate?,
        endDate: LocalDate?
    )
}

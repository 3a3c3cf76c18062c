package app.calendar3

import app.booking.util.isSameDay
import calendar.model.CalendarState.Date2.CellData.Option
import java.time.LocalDate

abstract class DateRangeRules(
    val option: (LocalDate) -> Option?,
    val isEnable: (LocalDate) -> Boolean,
) {
    protected fun LocalDate?.isStartDateSet() = this != null

    protected fun LocalDate?.isEndDateSet() = this != null

    protected fun LocalDate.isStartDay(startDate: LocalDate?) = this.isSameDay(startDate)

    protected fun LocalDate.isEndDay(endDate: LocalDate?) = this.isSameDay(endDate)

    /**
     * Both ends are excluded, and if either bound is unset, no date counts as between.
     */
    protected fun LocalDate.isBetweenExclusive(start: LocalDate?, end: LocalDate?): Boolean {
        if (start == null || end == null) return false
        return this.isAfter(start) && this.isBefore(end)
    }

    // True when start and end fall on the same day and this date is that day.
    protected fun LocalDate.isValidRange(startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return startDate.isStartDateSet() && endDate.isEndDateSet() && startDate != null && startDate.isSameDay(endDate)
            && this.isStartDay(startDate)
    }

    protected fun LocalDate.isAtEitherBoundary(startDate: LocalDate?, endDate: LocalDate?): Boolean {
        return this.isStartDay(startDate) || this.isEndDay(endDate)
    }
}

/*
 * Builds and refreshes the cell list for one month of a date-range calendar. buildMonthCells emits
 * Empty placeholders up to the first weekday, then one Date2 per day, each holding its own
 * MutableStateFlow of CellData. updateCells later walks that same list and pushes recomputed
 * CellData into each flow, so the list itself never has to be rebuilt when the start or end date
 * changes. Both methods derive text color, option and status from the same inherited rule helpers
 * and must be kept in step.
 */
package app.calendar2

import android.content.Context
import app.booking.util.daysFromWeekStart
import app.booking.util.isSaturday
import app.booking.util.isSunday
import app.booking.util.isToday
import app.calendar3.DateRangeRules
import app.res2.StringResources
import calendar.model.CalendarState
import calendar.model.CalendarState.Date2
import calendar.model.CalendarState.Date2.CellData
import calendar.model.CalendarState.Date2.CellData.DateTextColor
import calendar.model.CalendarState.Date2.CellData.Option
import calendar.model.CalendarState.Date2.CellData.Status
import calendar.model.CalendarState.Empty
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The default option labels only the current day with the localized "today" text and gives every
 * other day empty text, and it always marks the option as important.
 */
class CalendarCellFactory(
    val context: Context,
    option: (LocalDate) -> Option = { date ->
        val text = if (date.isToday) {
            context.getString(StringResources.today)
        } else {
            ""
        }
        Option(text = text, isImportant = true)
    },
    isEnable: (LocalDate) -> Boolean
) : DateRangeRules(
option,
isEnable
) {

    override fun buildMonthCells(
        year: Int,
        month: Int,
        startDate: LocalDate?,
        endDate: LocalDate?
    ): List<CalendarState> {

        val cells = mutableListOf<CalendarState>()

        val firstOfMonth = LocalDate.of(year, month, 1)
        // The number of Empty cells equals this offset, so when it returns 3, three placeholders
        // come before day 1 and the first date lands in the fourth grid slot.
        val blanksBeforeMonth = firstOfMonth.daysFromWeekStart()
        repeat(blanksBeforeMonth) {
            cells += Empty
        }

        // This comes from java.time and accounts for leap years, so February 2024 yields 29 and
        // the list ends up with blanks plus 29 entries.
        val totalDays = firstOfMonth.lengthOfMonth()

        for (day in 1..totalDays) {
            val date = LocalDate.of(year, month, day)

            // Only the first matching branch applies, so a selected color wins over in-range, and
            // in-range wins over the Saturday and Sunday colors.
            val dateTextColor = when {
                isAtEitherBoundary(date, startDate, endDate) ||
                        isValidRange(date, startDate, endDate) ->
                    DateTextColor.SELECTED

                isBetweenExclusive(date, startDate, endDate) ->
                    DateTextColor.IN_RANGE

                date.isSaturday ->
                    DateTextColor.SATURDAY

                date.isSunday ->
                    DateTextColor.SUNDAY

                else ->
                    DateTextColor.DEFAULT
            }


            val title = optionSelector(date)

            val isEnable = enabledCheck(date)

            val isSelected = isOnOrBefore(date, startDate) || isOnOrAfter(date, endDate)

            // Because && binds tighter than ||, this reads as (on or after end and not a valid
            // range and a start is set) or strictly between the dates.
            val isFirstHalfBackgroundShow =
                isOnOrAfter(date, endDate) && !isValidRange(date, startDate, endDate)
                        && isStartDateSet(startDate) ||
                                isBetweenExclusive(date, startDate, endDate)

            val isSecondHalfBackgroundShow =
                isOnOrBefore(date, startDate) && !isValidRange(date, startDate, endDate)
                        && isEndDateSet(endDate) ||
                        isBetweenExclusive(date, startDate, endDate)

            val status = Status(
                isEnable = isEnable,
                isSelectedCell = isSelected,
                isShowLeftRange = isFirstHalfBackgroundShow,
                isShowRightRange = isSecondHalfBackgroundShow
            )

            // Each date gets its own flow so that updateCells can later replace the value in place
            // for anyone already collecting it.
            val cellData = MutableStateFlow(
                CellData(
                    dateTextColorState = dateTextColor,
                    option = title,
                    status = status
                )
            )

            cells += Date2(
                date = date,
                cellData = cellData
            )
        }
        return cells
    }


    override fun updateCells(
        cells: List<CalendarState>,
        startDate: LocalDate?,
        endDate: LocalDate?
    ) {
        // Empty placeholders are skipped, so only Date2 cells change, and the list keeps its size
        // and order.
        cells.forEach { state ->
            if (state is Date2) {
                val date = state.date
                val cellData = state.cellData
                val currentData = cellData.value

                // This block repeats the color, option and status rules from buildMonthCells, so
                // any change to one must also be made to the other.
                val dateTextColor = when {
                    isAtEitherBoundary(date, startDate, endDate) ||
                            isValidRange(date, startDate, endDate) ->
                        DateTextColor.SELECTED

                    isBetweenExclusive(date, startDate, endDate) ->
                        DateTextColor.IN_RANGE

                    date.isSaturday ->
                        DateTextColor.SATURDAY

                    date.isSunday ->
                        DateTextColor.SUNDAY

                    else ->
                        DateTextColor.DEFAULT
                }

                val title = optionSelector(date)

                val status = Status(
                    isEnable = enabledCheck(date),
                    isSelectedCell =isOnOrBefore(date, startDate) || isOnOrAfter(date, endDate),
                    isShowLeftRange = isOnOrAfter(date, endDate) && !isValidRange(date, startDate, endDate)
                            && isStartDateSet(startDate) ||
                            isBetweenExclusive(date, startDate, endDate),
                    isShowRightRange = isOnOrBefore(date, startDate) && !isValidRange(date, startDate, endDate)
                            && isEndDateSet(endDate) ||
                            isBetweenExclusive(date, startDate, endDate)
                )

                // copy keeps any other CellData fields from the current value, and StateFlow does
                // not emit when the new value equals the old one.
                cellData.value = currentData.copy(
                    dateTextColorState = dateTextColor,
                    option = title,
                    status = status
                )
            }
        }
    }
}

/*
 * Marks which days of one month can be picked: a day is enabled when its ISO date string is not in
 * the selected-dates list and it falls within the start-to-end range.
 */
package kr.co.belrato.waug.views.calendar.models

import java.time.LocalDate

import calendarmodel.CalendarModelBase

import calendar.CalendarMainData

class CalendarDrawModel(year: Int, month: Int, calendarMainData: CalendarMainData) :
    CalendarModelBase(year, month, calendarMainData) {
    override fun isEnable(dayOfMonth: Int): Boolean {
        // Throws for a day the month lacks, such as 31 in April.
        val date = LocalDate.of(year, month, dayOfMonth)

        // A day that appears in the list cannot be picked
        if (!calendarMainData.selectedDates.isEmpty() && calendarMainData.selectedDates.any {
                it == date.toString()
            }) {
            return false
        }
        // Both bounds are inclusive, so startDate and endDate themselves stay enabled.
        return !(date.isBefore(calendarMainData.startDate) || date.isAfter(calendarMainData.endDate))
    }
}

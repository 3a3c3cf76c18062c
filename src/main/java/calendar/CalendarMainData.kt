package calendar

import java.time.LocalDate

/**
 * What a month calendar shows besides its days: the first and last day that can be picked
 * ([startDate], [endDate], both inclusive), the days that can't be picked ([selectedDates], in
 * yyyy-MM-dd form), the price label under each day of a price calendar and the current
 * [selection].
 */
class CalendarMainData(val startDate: LocalDate, val endDate: LocalDate) {

    val selectedDates = arrayListOf<String>()
    val priceLabels = hashMapOf<LocalDate, String>()
    val selection = Selection()

    /** The label under [date] in a price calendar; empty when the day has no price. */
    fun getPriceLabel(date: LocalDate): String = priceLabels[date] ?: ""

    /** The picked days: [begin] and [end] of a range, or the same day twice for a single day. */
    class Selection {
        var begin: CalendarDate? = null
        var end: CalendarDate? = null

        /** Picks one day, or clears the selection with null. */
        fun setDate(date: CalendarDate?) {
            begin = date
            end = date
        }
    }
}

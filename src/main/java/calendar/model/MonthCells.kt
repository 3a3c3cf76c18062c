package calendar.model

/**
 * Describes [monthText] and its dates cells.
 */
class MonthCells(
    val monthText: String,
    val dateCells: List<CalendarState>
)

package dates

import android.content.Context
import java.time.LocalDate

/** Writes a picked day as the ISO date text (yyyy-MM-dd) the booking requests send. */
object DateFormatter {
    /** [month] runs from 1 to 12; an impossible day throws DateTimeException. */
    fun format(year: Int, month: Int, day: Int): String = LocalDate.of(year, month, day).toString()

    /** The same text for a form field filled from a date picker. */
    fun format(context: Context, year: Int, month: Int, day: Int): String = format(year, month, day)
}

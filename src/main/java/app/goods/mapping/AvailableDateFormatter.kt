package app.goods.mapping

import android.content.Context
import app.res2.StringResources
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Availability label: opening soon, day offset 0 or 1, or the formatted date that many days ahead.
fun format2(availableDate: Int, context: Context, isOpeningSoon: Boolean): String =
    if (isOpeningSoon) {
        // Opening soon takes precedence over any day offset.
        context.getString(StringResources.availableDateOpeningSoon)
    } else {
        when (availableDate) {
            0 -> context.getString(StringResources.availableDateToday)
            1 -> context.getString(StringResources.availableDateTomorrow)
            else -> {
                // Offsets of 2 or more, and any negative offset, land here. For example, 3 gives
                // the date three days after today in the system zone.
                val pattern = context.getString(StringResources.availableDatePattern)
                val formattedDate = DateTimeFormatter.ofPattern(pattern)
                    .format(LocalDate.now().plusDays(availableDate.toLong()))
                context.getString(StringResources.availableDateFrom, formattedDate)
            }
        }
    }

/** [format2] under the formatter name the detail mappers call. */
object AvailableDateFormatter {
    fun format(availableDate: Int, context: Context, isOpeningSoon: Boolean): String =
        format2(availableDate, context, isOpeningSoon)
}

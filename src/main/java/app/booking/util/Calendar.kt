package app.booking.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.time.LocalDateTime

/**
 * Opens the calendar app's new-event screen filled with the event; the user saves it there.
 * Missing values are left out. Nothing happens when no calendar app is installed.
 */
fun Context.addToCalendar(
    title: String?,
    allDay: Boolean?,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    location: String?,
    description: String?,
) {
    val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
    title?.let { intent.putExtra(CalendarContract.Events.TITLE, it) }
    allDay?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, it) }
    startDate?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.toEpochMillis()) }
    endDate?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.toEpochMillis()) }
    location?.let { intent.putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
    description?.let { intent.putExtra(CalendarContract.Events.DESCRIPTION, it) }
    try {
        startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
}

package app.booking.util

import android.content.Context
import java.time.LocalDateTime

/** Opens [url] with the app that handles it (see [ShareHelper.openLink]). */
fun Context.openURL(url: String) = ShareHelper.openLink(this, url)

fun Context.openUrl(url: String) = ShareHelper.openLink(this, url)

/** Launches the installed app [packageName], else opens its store page. */
fun openPackage(context: Context, packageName: String) = ShareHelper.openApp(context, packageName)

fun addToCalendar(
    context: Context,
    title: String?,
    allDay: Boolean?,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    location: String?,
    description: String?,
) = context.addToCalendar(title, allDay, startDate, endDate, location, description)

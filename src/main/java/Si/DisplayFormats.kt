/*
 * Formats times, validity periods and traveler types as display text from the app's string and
 * plural resources, and parses a time string that carries hour and minute numbers marked with H
 * and M. The top-level functions do the work, and the DisplayFormats object only forwards to them.
 * Parsing and formatting use no shared state, so they can be called in any order.
 */
package Si

import app.res2.AnimResources
import app.res2.StringResources
import android.content.Context
import java.time.LocalTime
import java.util.Locale
import java.util.regex.Pattern

fun LocalTime.formatTime(
    context: Context,
    showSuffix: Boolean = true
): String {
    return with(this) {
        buildString {
            // Only a default locale equal to Locale.JAPAN joins the parts with no spaces; every
            // other locale puts a single space between the hour, minute and suffix parts.
            if (Locale.getDefault() == Locale.JAPAN) {
                // getQuantityString uses the count both to choose the plural form and as the
                // format argument, so an hour of 1 and an hour of 5 can get different wording.
                append(context.resources.getQuantityString(AnimResources.hours, hour, hour))
                append(context.resources.getQuantityString(AnimResources.minutes, minute, minute))
                if (showSuffix) {
                    append(context.resources.getString(StringResources.timeSuffix))
                }
            } else {
                append(context.resources.getQuantityString(AnimResources.hours, hour, hour))
                append(" ")
                append(context.resources.getQuantityString(AnimResources.minutes, minute, minute))
                if (showSuffix) {
                    append(" ")
                    append(context.resources.getString(StringResources.timeSuffix))
                }
            }
        }
    }
}

// Reads the number in front of the unit letter matched by the pattern, or 0.
fun extractNumber(time: String, regex: String): Int {
    val matcher = Pattern.compile(regex).matcher(time)
    return if (matcher.find()) {
        try {
            // The end index is one less than the match end, which drops the unit letter: "PT2H30M"
            // with the hour pattern matches "2H" and gives 2.
            time.substring(matcher.start(), matcher.end() - 1).toInt()
        } catch (e: Exception) {
            0
        }
    } else 0
}

fun String.parseTime(): LocalTime {
    // A missing H or M part gives 0, so "PT45M" parses as 00:45.
    val hour = extractNumber(this, """\d+H""")
    val minute = extractNumber(this, """\d+M""")
    // LocalTime.of throws if the hour is above 23 or the minute is above 59, so such input fails
    // here and is not clamped.
    return LocalTime.of(hour, minute)
}

fun formatValidity(context: Context, validityDuration: String): String {
    return when {
        // D is checked before M, so "1D2M" takes this branch, strips to "12M", fails toIntOrNull
        // and is returned as given.
        validityDuration.contains("D", ignoreCase = true) -> {
            val days = validityDuration.replace("D", "", ignoreCase = true).toIntOrNull()
            if (days != null) {
                // "30D" becomes 30 and fills the validityDays format, using the default locale.
                String.format(context.getString(StringResources.validityDays), days)
            } else validityDuration
        }

        validityDuration.contains("M", ignoreCase = true) -> {
            val months = validityDuration.replace("M", "", ignoreCase = true).toIntOrNull()
            if (months != null) {
                String.format(context.getString(StringResources.validityMonths), months)
            } else validityDuration
        }

        else -> validityDuration
    }
}

/**
 * The match is exact and case-sensitive, so "adult" or any other unknown value is returned
 * unchanged.
 */
fun formatTravelerType(context: Context, travelerType: String): String {
    return when (travelerType) {
        "SENIOR" -> context.getString(StringResources.travelerSenior)
        "ADULT" -> context.getString(StringResources.travelerAdult)
        "YOUTH" -> context.getString(StringResources.travelerYouth)
        else -> travelerType
    }
}

/** The functions above, for callers that reach them through the DisplayFormats name. */
object DisplayFormats {
    fun formatTime(time: LocalTime, context: Context, showSuffix: Boolean = true): String =
        time.formatTime(context, showSuffix)

    fun parseTime(time: String): LocalTime = time.parseTime()

    fun formatValidity(context: Context, validityDuration: String): String =
        Si.formatValidity(context, validityDuration)

    fun formatTravelerType(context: Context, travelerType: String): String =
        Si.formatTravelerType(context, travelerType)
}

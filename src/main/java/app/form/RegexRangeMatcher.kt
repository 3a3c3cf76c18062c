/*
 * Checks whether a whole string matches a regex and, when a range is given, whether its length
 * lies within it.
 */
package app.form

import android.util.Range
import java.util.regex.Pattern

fun matchesWithRange(
    input: String,
    regex: String,
    range: Range<Int>?,
): Boolean = input.matchesPatternInRange(regex, range)

fun String.matchesPatternInRange(
    regex: String,
    range: Range<Int>? = null,
): Boolean {
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    // A null range skips the length check. The bounds are inclusive, so Range(2, 4) accepts
    // lengths 2 to 4.
    return matcher.matches() && (range == null || length in range)
}

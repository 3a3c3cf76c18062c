/*
 * Moshi-deserialized calendar settings for an activity, with date strings exposed as LocalDate
 * through computed getters.
 */
package kr.co.belrato.core.model.dto.activities.calendars

import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class ActivityCalendarDTO(
    val range: Boolean = false,
    val goodsName: String = "",
    val minDate: String = "",
    val maxDate: String = "",
    val disableDates: List<String> = emptyList(),
    val inputValueLabel: String = "",
    val cartAddable: Boolean = true,
) {
    /**
     * Parsed on every access as ISO yyyy-MM-dd; the default empty string throws
     * DateTimeParseException.
     */
    val startLocalDate: LocalDate get() = LocalDate.parse(minDate)
    val endLocalDate: LocalDate get() = LocalDate.parse(maxDate)
}

/*
 * Turns rail pass offer and booking fields into display text. Codes such as gender title, travel
 * class and traveler type are matched against fixed strings and mapped to string resources.
 * Duration codes like "7D" or "1M" are parsed into localized period text, and ISO dates are
 * reformatted into a range. The period helpers build on one another: useDatePeriodText calls
 * useDateText, which delegates to toUseDateText for continuous passes.
 */
package kr.co.belrato.waug.temp

import android.content.Context
import android.util.Range
import java.time.LocalDate
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import kr.co.belrato.waug.R

/**
 * The regex must match the whole string, and a given range must also contain the length: "1234"
 * with range 4..6 passes, "12" fails. A null range leaves only the pattern to decide.
 */
fun String.isMatch(regex: String, range: Range<Int>? = null): Boolean {
    val result = this.matches(Regex(regex))

    return result && (range?.contains(length) ?: true)
}

/**
 * Unknown titles yield an empty string, not the raw code.
 */
fun titleOfGenderToText(context: Context, title: String): String {
    return when (title) {
        "MR" -> context.getString(R.string.term_mr)
        "MS" -> context.getString(R.string.term_ms)
        else -> ""
    }
}

fun PassOffersEntity.PassProductEntity.PassTicketEntity.ActivationPeriodEntity.toActivationPeriodText(
    dateFormat: String
): String {
    // LocalDate.parse expects ISO dates such as "2024-01-31" and throws on any other form; both
    // ends share one output format.
    val startDate = DateTimeUtils.formatDate(LocalDate.parse(this.startDate), dateFormat)
    val endDate = DateTimeUtils.formatDate(LocalDate.parse(this.endDate), dateFormat)

    return "$startDate ~ $endDate"
}

/**
 * "D" is checked before "M", both case-insensitively: "7d" gives 7 in the day format. A value with
 * both letters, like "1M2D", goes to the day branch, fails toIntOrNull and is returned unchanged,
 * as are non-numeric and unrecognized codes.
 */
fun toUseDateText(context: Context, validityDuration: String): String {
    return if (validityDuration.contains("D", true)) {
        val day = validityDuration.replace("D", "", true).toIntOrNull()
            ?: return validityDuration
        String.format(context.getString(R.string.term_period_of_date_format), day)
    } else if (validityDuration.contains("M", true)) {
        val month = validityDuration.replace("M", "", true).toIntOrNull()
            ?: return validityDuration
        String.format(context.getString(R.string.term_period_of_month_format), month)
    } else {
        validityDuration
    }
}

/** [toUseDateText] with this context, as the how-to-use guides call it. */
@JvmName("toUseDateTextOf")
fun Context.toUseDateText(validityDuration: String): String = toUseDateText(this, validityDuration)

fun PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.travelClassToText(
    context: Context
): String {
    // Unmapped classes give an empty string, while the traveler type helpers fall back to the raw
    // code.
    return when (travelClass) {
        "STANDARD" -> context.getString(R.string.term_second_class)
        "COMFORT" -> context.getString(R.string.term_first_class)
        else -> ""
    }
}

/** [travelerTypeToText] with this context, as the traveler lists call it. */
@JvmName("travelerTypeToTextOf")
fun Context.travelerTypeToText(travelerType: String): String = travelerTypeToText(this, travelerType)

fun travelerTypeToText(context: Context, travelerType: String): String {
    return when (travelerType) {
        "SENIOR" -> context.getString(R.string.term_rail_europe_pass_senior)
        "ADULT" -> context.getString(R.string.term_rail_europe_pass_adult)
        "YOUTH" -> context.getString(R.string.term_rail_europe_pass_youth)
        else -> travelerType
    }
}

fun PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.PassPriceEntity.TravelerPriceEntity.typeToDisplayText(
    context: Context
): String {
    return when (type) {
        "SENIOR" -> context.getString(R.string.term_rail_europe_pass_senior)
        "ADULT" -> context.getString(R.string.term_rail_europe_pass_adult)
        "YOUTH" -> context.getString(R.string.term_rail_europe_pass_youth)
        else -> type
    }
}

fun PassOffersEntity.PassProductEntity.PassTicketEntity.useDateText(
    context: Context,
    isContinuous: Boolean,
): String {
    // Continuous passes read the validityDuration code; other passes show numberOfTravelDays as a
    // day count.
    return if (isContinuous) {
        toUseDateText(context, validityDuration)
    } else {
        String.format(
            context.getString(R.string.term_period_of_date_format),
            numberOfTravelDays
        )
    }
}

fun PassOffersEntity.PassProductEntity.PassTicketEntity.useDatePeriodText(
    context: Context,
    isContinuous: Boolean,
): String {
    // The same isContinuous flag picks both the inner text and the wrapping format, so they always
    // agree.
    val useDate = useDateText(context, isContinuous)
    return if (isContinuous) {
        String.format(context.getString(R.string.term_continuous_period_format), useDate)
    } else {
        String.format(context.getString(R.string.term_selected_period_format), useDate)
    }
}

fun PassBookingDetailEntity.useDateTypeText(context: Context): String {
    return if (isContinuous) {
        // Continuous bookings append the use-date type label after the period; others append the
        // flexi label after the day count.
        toUseDateText(context, validityDuration) + " " + context.getString(R.string.rail_europe_result_list_info_use_date_type)
    } else {
        val type =
            String.format(context.getString(R.string.term_period_of_date_format), numberOfTravelDays)
        "$type ${context.getString(R.string.rail_europe_order_pass_type_flexi)}"
    }
}

fun PassBookingDetailEntity.travelClassToText(context: Context): String {
    return when (travelClass) {
        "STANDARD" -> context.getString(R.string.term_second_class)
        "COMFORT" -> context.getString(R.string.term_first_class)
        else -> ""
    }
}

/** [toActivationPeriodText] of [period], called with the period as its first argument. */
@JvmName("activationPeriodTextOf")
fun toActivationPeriodText(
    period: PassOffersEntity.PassProductEntity.PassTicketEntity.ActivationPeriodEntity,
    dateFormat: String,
): String = period.toActivationPeriodText(dateFormat)

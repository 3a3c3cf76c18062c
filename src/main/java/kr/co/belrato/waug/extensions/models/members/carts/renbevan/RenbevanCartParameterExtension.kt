/*
 * Builds the display strings for a cart parameter and its reserve item: a passenger summary, a
 * departure date, a travel duration, a price, seat and car labels, and a promotion line. Each
 * function reads fields of the receiver, formats them with localized string resources from the
 * given Context, and returns plain text. The functions are independent of one another, except that
 * getSeatInfoText prefixes its result with getSeatCarNumberText, so they can be called in any
 * order.
 */
package kr.co.belrato.waug.extensions.models.members.carts.renbevan

import android.content.Context
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kr.co.belrato.core.data.model.response.members.carts.renbevan.RenbevanCartParameter
import kr.co.belrato.waug.StringResources
import formatter.PriceFormatter

/**
 * The label is followed by the adult count; the child part is appended only when childCount is
 * above zero, so adultCount 2 with childCount 0 gives just the label and " 2".
 */
fun RenbevanCartParameter.getPassengersText(context: Context): String {
    val builder = StringBuilder()
    builder.append(context.getString(StringResources.passengersLabel))
    builder.append(" ${adultCount}")
    if (childCount > 0) {
        builder.append(", ")
        builder.append(context.getString(StringResources.childLabel))
        builder.append(" ${childCount}")
    }
    return builder.toString()
}


/**
 * departureDate must be text in yyyyMMdd form, and other input makes the parse throw; the parsed
 * date is then reprinted with the localized pattern from resources.
 */
fun RenbevanCartParameter.ReserveItem.getDepartureDateText(context: Context): String {
    return DateTimeFormatter.ofPattern(context.getString(StringResources.departureDateFormat)).format(
        LocalDate.from(DateTimeFormatter.ofPattern("yyyyMMdd").parse(departureDate))
    )
}

fun RenbevanCartParameter.ReserveItem.getDiffTimeText(context: Context): String {
    // Whole hours between departure and arrival are truncated, so 125 minutes gives 2.
    val hours = ChronoUnit.HOURS.between(
        departureLocalDateTime,
        arrivalLocalDateTime
    )
    // Total minutes modulo 60 keeps only the part beyond whole hours, so 125 minutes gives 5.
    val remainingMinutes = ChronoUnit.MINUTES.between(
        departureLocalDateTime,
        arrivalLocalDateTime
    ) % 60

    val builder = StringBuilder()

    // With zero hours only the unpadded minutes are shown, so a 45 minute trip gives the minutes
    // text with 45, and a zero duration gives 0 minutes.
    if (hours == 0L) {
        builder.append(context.getString(StringResources.minutesText, remainingMinutes.toString()))
    } else if (remainingMinutes == 0L) {
        builder.append(context.getString(StringResources.hoursText, hours.toString()))
    } else {
        builder.append(context.getString(StringResources.hoursText, hours.toString()))
        builder.append(" ")
        // Minutes are zero padded only when hours are also shown, so 125 minutes reads as 2 hours
        // and 05 minutes.
        builder.append(context.getString(StringResources.minutesText, DecimalFormat("00").format(remainingMinutes)))
    }
    return builder.toString()
}

fun RenbevanCartParameter.getPriceText(): String {
    return PriceFormatter.formatPrice(PriceFormatter.roundPrice(totalPrice))
}

/**
 * Seat numbers are joined by ", " with no trailing separator; an empty seat list leaves just the
 * car text and a space.
 */
fun RenbevanCartParameter.getSeatInfoText(context: Context): String {
    val builder = StringBuilder()
    builder.append(getSeatCarNumberText(context))
    builder.append(" ")
    for ((index, value) in trainSeatList.withIndex()) {
        builder.append(value.seatNumber)
        if (index != trainSeatList.size - 1) {
            builder.append(", ")
        }
    }
    return builder.toString()
}

/**
 * Only the first seat's car number is used; with no seats an empty string goes through the toInt
 * attempt below and is shown as is.
 */
fun RenbevanCartParameter.getSeatCarNumberText(context: Context): String {
    return context.getString(
        StringResources.seatCarNumberFormat,
        if (trainSeatList.isEmpty()) {
            ""
        } else {
            trainSeatList[0].seatCarNumber
        }.let { seatCarNumber ->
            // Drops leading zeros of a numeric car number; anything else is shown as is
            try {
                DecimalFormat("0").format(seatCarNumber.toInt())
            } catch (e: Exception) {
                seatCarNumber
            }
        }
    )
}

/**
 * Fills the format with the rounded maxBenefitPrice and the discount followed by a percent sign.
 */
fun RenbevanCartParameter.getPromotionText(context: Context): String {
    return context.getString(
        StringResources.promotionDiscountFormat,
        PriceFormatter.roundPrice(maxBenefitPrice),
        "${percentageDiscount}%"
    )
}

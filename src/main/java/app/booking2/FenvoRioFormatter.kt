/*
 * Turns a FenvoRioDTO's booking details into display strings, using Android string resources for
 * the wording and the date pattern. The guest and capacity labels give an empty string when
 * bookingDetailInfo is null.
 */
package app.booking2

import android.content.Context
import app.res2.R
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO

fun FenvoRioDTO.guestCountLabel(context: Context): String {
    val bookingDetailInfo = this.bookingDetailInfo ?: return ""
    return buildString {
        append(context.getString(R.string.accommodation_adult_number, bookingDetailInfo.adultNumber))
        // The child part appears only when childAges is non-empty, and it counts the ages. For
        // example, 2 adults with ages [4, 7] give the adult label, then ", ", then the child label
        // with 2.
        if (bookingDetailInfo.childAges.isNotEmpty()) {
            append(", ")
            append(context.getString(R.string.accommodation_child_ages_number, bookingDetailInfo.childAges.size))
        }
    }
}

fun FenvoRioDTO.capacityLabel(context: Context): String {
    val bookingDetailInfo = this.bookingDetailInfo ?: return ""
    return context.getString(
        R.string.accommodation_capacity,
        bookingDetailInfo.standardCapacity,
        bookingDetailInfo.maxCapacity,
    ) ?: ""
}

fun FenvoRioDTO.formatCheckInDate(context: Context): String {
    // The pattern is read from the format_date resource and rebuilt on each call.
    // DateTimeFormatter.ofPattern throws if that resource is not a valid pattern.
    return DateTimeFormatter.ofPattern(context.getString(R.string.format_date))
        .format(this.checkInLocalDateTime)
}

fun FenvoRioDTO.formatCheckOutDate(context: Context): String {
    return DateTimeFormatter.ofPattern(context.getString(R.string.format_date))
        .format(this.checkOutLocalDateTime)
}

fun FenvoRioDTO.formatPricePerNight(context: Context): String {
    return context.getString(
        R.string.product_price_per_day,
        perNight,
    )
}

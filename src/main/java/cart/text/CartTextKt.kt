/*
 * Builds display strings for a cart reservation option from its DTO, using localized string
 * resources for labels and formats.
 */
package cart.text

import android.content.Context
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import app.res2.StringResources
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

fun CartGoodsOptionByRenbevanDTO.ReserveItem.formatDepartureDate(
    context: Context,
): String {
    // departureDate must be an eight-digit year-month-day string. Any other shape makes parse
    // throw, and the exception is not caught here.
    return DateTimeFormatter.ofPattern(
        context.getString(StringResources.departureDateFormat)
    ).format(
        DateTimeFormatter.ofPattern("yyyyMMdd").parse(departureDate).run {
            LocalDate.from(this)
        }
    )
}

fun CartGoodsOptionByRenbevanDTO.formatPassengerCount(context: Context): String {
    val text = buildString {
        append(context.getString(StringResources.adult))
        append(" ${adultCount}")
        // The adult part is always written, even for a count of zero. The child part is added only
        // when the count is positive.
        if (childCount > 0) {
            append(", ")
            append(context.getString(StringResources.child))
            append(" ${childCount}")
        }
    }
    return text
}

fun CartGoodsOptionByRenbevanDTO.formatSeatCarNumber(
    context: Context,
): String {
    // With an empty seat list the raw value is empty and passes through unchanged.
    val raw = trainSeatList.firstOrNull()?.seatCarNumber ?: ""
    // 숫자로 읽히면 앞의 0을 없애고, 아니면 원래 값을 쓴다
    val formatted = runCatching {
        // "03" becomes 3 and then "3". A non-numeric or empty value makes toInt throw, and
        // getOrDefault keeps the raw text.
        val number = raw.toInt()
        DecimalFormat("0").format(number)
    }.getOrDefault(raw)
    return context.getString(StringResources.seatCarNumber, formatted)
}

fun CartGoodsOptionByRenbevanDTO.formatSeatSummary(
    context: Context,
): String {
    // Every seat number is listed, but the car number comes only from the first seat.
    val seatNumbers = trainSeatList.joinToString(", ") { seat ->
        seat.seatNumber
    }
    return formatSeatCarNumber(context) + " " + seatNumbers
}

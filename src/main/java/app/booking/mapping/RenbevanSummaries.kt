/*
 * Builds ReservationItem.Renbevan trip cards from cart data and from booking data. Both mappers
 * fill the stations, times and a duration from formatDuration, then add an info card with the item
 * name, departure date, passenger count, seat summary and a price. Each returns null when the part
 * it needs is absent, so callers must handle a missing card.
 */
package app.booking.mapping

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatTwoDecimals
import app.booking.util.withYenSign
import app.reserve.model.ReservationItem
import app.res2.StringResources
import cart.text.formatDepartureDate
import cart.text.formatPassengerCount
import cart.text.formatSeatSummary
import java.time.temporal.ChronoUnit
import java.text.DecimalFormat
import kr.co.belrato.core.model.dto.carts.CartGoodsOptionByRenbevanDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO

/** Travel time as hours and, when present, zero-padded minutes. */
fun CartGoodsOptionByRenbevanDTO.ReserveItem.formatDuration(context: Context): String {
    // Hours are whole hours and minutes are the total minutes mod 60. For example, departing 09:10
    // and arriving 11:45 is 155 minutes, which gives hours 2 and minutes 35.
    val hours = ChronoUnit.HOURS.between(departureLocalDateTime, arrivalLocalDateTime)
    val minutes = ChronoUnit.MINUTES.between(departureLocalDateTime, arrivalLocalDateTime) % 60
    return buildString {
        // Under an hour shows only minutes, unpadded, so 45 minutes shows "45" and zero minutes
        // shows "0". Whole hours show only hours.
        if (hours == 0L) {
            append(context.getString(StringResources.minutesFormat, minutes.toString()))
        } else if (minutes == 0L) {
            append(context.getString(StringResources.hoursFormat, hours.toString()))
        } else {
            append(context.getString(StringResources.hoursFormat, hours.toString()))
            append(" ")
            // Minutes are zero-padded only after an hour value, so 3 h 5 min shows the hours text,
            // a space, then "05".
            append(context.getString(StringResources.minutesFormat, DecimalFormat("00").format(minutes)))
        }
    }
}

/** Map cart goods for a Renbevan trip to the holistic model. */
fun CartGoodsOptionByRenbevanDTO.fromCartGoods(context: Context): ReservationItem.Renbevan? {
    // Only the first reservation item is shown, and an empty list gives no card at all.
    val reserveItem = reservationItemList.firstOrNull()
        ?: return null
    return ReservationItem.Renbevan(
        departureStationName = reserveItem.departureStationName,
        departureTime = reserveItem.departureTimeText,
        duration = reserveItem.formatDuration(context),
        arrivalStationName = reserveItem.arrivalStationName,
        arrivalTime = reserveItem.arrivalTimeText,
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOf(
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.itemNameLabel),
                    value = reserveItem.goodsConstructItemName
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.departureDateLabel),
                    value = reserveItem.formatDepartureDate(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.passengerCountLabel),
                    value = formatPassengerCount(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.seatLabel),
                    value = formatSeatSummary(context)
                ),
            ),
            salePrice = totalPrice.formatTwoDecimals().withYenSign(),
        ),
    )
}

/**
 * Map Renbevan booking detail to the holistic model.
 */
fun SolriRoDTO.fromBooking(context: Context, isPending: Boolean = false): ReservationItem.Renbevan? {
    // Both the reservation and the booking detail are required; if either is null, no card is
    // built.
    val reserveItem = reservation ?: return null
    val booking = bookingDetailInfo ?: return null
    return ReservationItem.Renbevan(
        departureStationName = reserveItem.departureStationName,
        departureTime = reserveItem.departureTimeText,
        duration = reserveItem.formatDuration(context),
        arrivalStationName = reserveItem.arrivalStationName,
        arrivalTime = reserveItem.arrivalTimeText,
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOf(
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.itemNameLabel),
                    value = reserveItem.goodsConstructItemName
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.departureDateLabel),
                    value = reserveItem.formatDepartureDate(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.passengerCountLabel),
                    value = booking.formatPassengerCount(context)
                ),
                ReservationItem.ReserveInfoCardInfo.KeyValue(
                    key = context.getString(StringResources.seatLabel),
                    value = booking.formatSeatSummary(context)
                ),
            ),
            salePrice = if (isPending) paymentPrice.formatCurrency(paymentCurrency)
            else salePrice.formatCurrency(saleCurrency),
        ),
    )
}

package app.booking.mapping

import android.content.Context
import priceformat.formatCurrency
import priceformat.formatDecimal
import priceformat.withYenSign
import app.booking2.FenvoRioFormatter
import app.reserve.model.ReservationItem
import app.reserve.model.ReservationItem.ReserveInfoCardInfo.KeyValue
import app.res2.StringResources
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO

/**
 * Rows appear in a fixed order: check-in, check-out, price per night, guests, then an
 * always-present emphasized highlight row. The total shows the payment price and currency when
 * isPaid, and the sale price and currency otherwise.
 */
fun FenvoRioDTO.toBookingItem(
    context: Context,
    isPaid: Boolean = false,
): ReservationItem.Accommodation =
    ReservationItem.Accommodation(
        productId = accommodation.id,
        orderId = bookingNum,
        paymentId = id,
        imageUrl = accommodation.mainImgUrl,
        productName = accommodation.title,
        saleItemName = room.roomTitle,
        addressName = accommodation.address,
        capacityLimit = FenvoRioFormatter.capacityLabel(this, context),
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOfNotNull(
                KeyValue(
                    key = context.getString(StringResources.checkInLabel),
                    value = FenvoRioFormatter.formatCheckInDate(this, context),
                ),
                KeyValue(
                    key = context.getString(StringResources.checkOutLabel),
                    value = FenvoRioFormatter.formatCheckOutDate(this, context),
                ),
                KeyValue(
                    key = context.getString(StringResources.pricePerNightLabel),
                    value = FenvoRioFormatter.formatPricePerNight(this, context),
                ),
                KeyValue(
                    key = context.getString(StringResources.guestsLabel),
                    value = FenvoRioFormatter.guestCountLabel(this, context),
                ),
                KeyValue(
                    key = context.getString(StringResources.highlightLabel),
                    value = context.getString(StringResources.highlightText),
                    emphasize = true,
                ),
                if (extraPersonFee > 0) {
                    // The value is the amount passed through formatDecimal and then withYenSign,
                    // followed by the fee note in parentheses.
                    KeyValue(
                        key = context.getString(StringResources.extraPersonFeeLabel),
                        value = "${withYenSign(formatDecimal(extraPersonFee))} (${context.getString(StringResources.extraPersonFeeNote)})",
                    )
                } else {
                    // listOfNotNull drops this entry, so a zero or negative extra person fee shows
                    // no row at all.
                    null
                },
            ),
            totalPrice =
                if (isPaid) formatCurrency(paymentPrice, paymentCurrency)
                else formatCurrency(salePrice, saleCurrency),
        ),
    )

/*
 * Turns an accommodation order record into the reservation list's Accommodation item, copying its
 * identity and display fields and building the info card rows with labels read from the given
 * Context. Each row pairs a string resource label with a value from a formatting helper. The card
 * ends with a fixed row marked important and, only when an extra-person fee applies, a fee row.
 * The displayed price comes from the payment or the sale amount, chosen by the paid flag.
 */
package app.booking.mapping

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatDecimal
import util.withYenSign
import app.booking2.capacityLabel
import app.booking2.formatCheckInDate
import app.booking2.formatCheckOutDate
import app.booking2.formatPricePerNight
import app.booking2.guestCountLabel
import app.reserve.model.ReservationItem
import app.reserve.model.ReservationItem.ReserveInfoCardInfo.KeyValue
import app.res2.StringResources
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO

/**
 * isPaid defaults to false, so callers that omit it show salePrice in saleCurrency rather than
 * paymentPrice in paymentCurrency; context is needed for every label and for the formatted values.
 */
fun FenvoRioDTO.toBookingItem(
    context: Context,
    isPaid: Boolean = false,
): ReservationItem.Accommodation =
    ReservationItem.Accommodation(
        accommodationId = accommodation.id,
        bookingNumber = bookingNum,
        bookingId = id,
        image = accommodation.mainImgUrl,
        name = accommodation.title,
        room = room.roomTitle,
        address = accommodation.address,
        capacityInfo = capacityLabel(context),
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOfNotNull(
                KeyValue(
                    key = context.getString(StringResources.checkInLabel),
                    value = formatCheckInDate(context),
                ),
                KeyValue(
                    key = context.getString(StringResources.checkOutLabel),
                    value = formatCheckOutDate(context),
                ),
                KeyValue(
                    key = context.getString(StringResources.pricePerNightLabel),
                    value = formatPricePerNight(context),
                ),
                KeyValue(
                    key = context.getString(StringResources.guestsLabel),
                    value = guestCountLabel(context),
                ),
                KeyValue(
                    key = context.getString(StringResources.highlightLabel),
                    value = context.getString(StringResources.highlightText),
                    isImportant = true,
                ),
                if (extraPersonFee > 0) {
                    // The value is the fee, formatted as a decimal and wrapped with the yen sign,
                    // followed by the fee note in parentheses.
                    KeyValue(
                        key = context.getString(StringResources.extraPersonFeeLabel),
                        value = "${withYenSign(formatDecimal(extraPersonFee))} (${context.getString(StringResources.extraPersonFeeNote)})",
                    )
                } else {
                    // listOfNotNull drops this null, so a fee of zero or less leaves five rows
                    // instead of six.
                    null
                },
            ),
            salePrice =
                if (isPaid) formatCurrency(paymentPrice, paymentCurrency)
                else formatCurrency(salePrice, saleCurrency),
        ),
    )

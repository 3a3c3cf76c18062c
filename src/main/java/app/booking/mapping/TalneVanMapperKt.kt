/*
 * Maps a rental-car booking DTO to the ReservationItem.RentalCar shown in the reservation list, or
 * to null when detail info is missing. Card rows are built in three groups (take-over, drop-off,
 * insurance) and flattened into one list. The price shown is either the paid amount or the sale
 * amount. Refund text is read from remote config and turned from HTML into styled text.
 */
package app.booking.mapping

import android.content.Context
import androidx.core.text.HtmlCompat
import app.ui.edgetoedge.spannedToAnnotatedString
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import app.reserve.model.ReservationItem
import app.remoteconfig.RemoteConfigRepository
import res2.R
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.booking.util.formatInt
import app.booking.util.withYenSign

/**
 * showPaymentInfo shows the paid amount instead of the sale amount. With showRefundInfo false,
 * refundInfo is null and remote config is never read. The image falls back to an empty string when
 * there are no URLs, and an empty agency address becomes null.
 */
fun TalneVanDTO.toUiModel(
    context: Context,
    showPaymentInfo: Boolean = false,
    showRefundInfo: Boolean = true
): ReservationItem.RentalCar? {
    // Without bookingDetailInfo there are no dates or insurance to show, so no item is produced at
    // all.
    val info = bookingDetailInfo ?: return null
    return ReservationItem.RentalCar(
        bookingId = id,
        bookingNumber = bookingNum,
        image = if (rentalCar.imgUrlList.isNotEmpty()) rentalCar.imgUrlList.first() else "",
        carName = rentalCar.name,
        agencyName = rentalCar.agency.name,
        address = rentalCar.agency.address.ifEmpty { null },
        reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
            infos = listOf(
                arrayListOf(
                    ReservationItem.ReserveInfoCardInfo.KeyValue(
                        key = context.getString(R.string.res2_label_car_rental_take_over),
                        value = info.startDateTime.formatDateTimeFromRes(
                            context, R.string.res2_dateformat
                        )
                    )
                ).apply {
                    // The take-over group is a mutable list so that the optional delivery row can
                    // be appended straight after the pick-up time; with no delivery it holds one
                    // row.
                    info.takeOverDelivery?.let {
                        add(
                            ReservationItem.ReserveInfoCardInfo.KeyValue(
                                key = context.getString(R.string.res2_label_car_rental_take_over_add_delivery),
                                value = "${it.location} (${it.price.formatInt().withYenSign()})"
                            )
                        )
                    }
                },
                arrayListOf(
                    ReservationItem.ReserveInfoCardInfo.KeyValue(
                        key = context.getString(R.string.res2_label_car_rental_drop_off),
                        value = info.endDateTime.formatDateTimeFromRes(
                            context, R.string.res2_dateformat
                        )
                    )
                ).apply {
                    // The bring-in row follows the drop-off time only when returnDelivery is set.
                    // After flatten the card has three rows with no deliveries and five with both,
                    // ordered take-over, delivery, drop-off, bring-in, insurance.
                    info.returnDelivery?.let {
                        add(
                            ReservationItem.ReserveInfoCardInfo.KeyValue(
                                key = context.getString(R.string.res2_label_car_rental_drop_off_bring_in),
                                value = "${it.location} (${it.price.formatInt().withYenSign()})"
                            )
                        )
                    }
                },
                listOf(
                    ReservationItem.ReserveInfoCardInfo.KeyValue(
                        key = context.getString(R.string.res2_label_car_rental_insurance),
                        value = "${info.insuranceName} (${info.insurancePrice.formatInt().withYenSign()})"
                    )
                )
            ).flatten(),
            salePrice = if (showPaymentInfo) {
                // The amount actually charged, in the charge currency.
                paymentPrice.formatCurrency(paymentCurrency)
            } else {
                // The listed sale amount in its own currency; this is the default.
                salePrice.formatCurrency(saleCurrency)
            }
        ),
        refundInfo = if (showRefundInfo) ReservationItem.RentalCar.RefundInfo(
            title = context.getString(R.string.res2_label_car_rental_refund_info_title),
            infos = RemoteConfigRepository.instance.getRentalCarRefundInfo().map {
                // Each remote config entry becomes one item, in the order returned. Its content is
                // parsed as legacy-mode HTML with no image getter or tag handler, then converted
                // to an AnnotatedString.
                ReservationItem.RentalCar.RefundInfo.Item(
                    info = spannedToAnnotatedString(
                        HtmlCompat.fromHtml(it.info.content, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                    ),
                    subInfo = spannedToAnnotatedString(
                        HtmlCompat.fromHtml(it.subInfo.content, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                    )
                )
            }
        ) else null
    )
}

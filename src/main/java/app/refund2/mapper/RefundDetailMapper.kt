/*
 * Builds the refund screen's ready-made text from a PTP refund detail. Legs and segments get an
 * "origin - destination" route, and each traveler gets a name and a refund amount. The payment
 * block is formatted in the DTO's one currency, with the coupon discount, points paid and
 * cancellation fee prefixed by a minus sign.
 */
package app.refund2.mapper

import android.content.Context
import app.booking.util.formatCurrency
import app.refund2.detail.RefundDetailModel
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.refundDetail.PTPRefundDetailDTO

/**
 * Maps the PTP refund quotation/detail. The traveler fields arrive untyped (see the DTO): text is
 * shown as it is, numbers as amounts in the booking's currency, and an absent value as "".
 */
fun toRefundDetailModel(dto: PTPRefundDetailDTO, context: Context): RefundDetailModel {
    val currency = dto.currency
    return RefundDetailModel(
        legs = dto.ptpRefundDetail.legs.map { leg ->
            RefundDetailModel.Leg(
                departure = leg.departure,
                route = "${leg.originLabel} - ${leg.destinationLabel}",
                segments = leg.segments.map { segment ->
                    RefundDetailModel.Segment(
                        route = "${segment.originLabel} - ${segment.destinationLabel}",
                        travelers = segment.travelers.map { traveler ->
                            RefundDetailModel.Traveler(
                                name = listOf(traveler.firstName.asText(), traveler.lastName.asText())
                                    .filter { it.isNotEmpty() }
                                    .joinToString(" "),
                                refundPrice = traveler.refundPrice.asAmount(currency),
                            )
                        }
                    )
                }
            )
        },
        paymentInfo = RefundDetailModel.PaymentInfo(
            bookingFee = formatCurrency(dto.bookingFee, currency),
            couponDiscount = "-" + formatCurrency(dto.couponPrice, currency),
            paymentPrice = formatCurrency(dto.paymentPrice, currency),
            paidPoint = "-" + formatCurrency(dto.paidPoint, currency),
            paidPrice = formatCurrency(dto.paidPrice, currency),
            cancellationFee = "-" + formatCurrency(dto.cancellationFee, currency),
            refundAmount = formatCurrency(dto.refundAmount, currency),
            refundPoint = formatCurrency(dto.refundPoint, currency),
        ),
    )
}

/**
 * A string is kept, numbers and booleans use toString, and anything else gives "". The name filter
 * drops those empties, so a first name "Ana" with an unreadable last name shows as "Ana" with no
 * trailing space.
 */
private fun Any.asText(): String = when (this) {
    is String -> this
    is Number, is Boolean -> toString()
    else -> ""
}

/**
 * A number is formatted as an amount. A string is formatted only when it parses as a double, so
 * "12.5" becomes an amount and "N/A" is shown unchanged. Any other value gives "".
 */
private fun Any.asAmount(currency: String): String = when (this) {
    is Number -> formatCurrency(toDouble(), currency)
    is String -> toDoubleOrNull()?.let { formatCurrency(it, currency) } ?: this
    else -> ""
}

/*
 * Turns a pass booking and its refund quote into view data for a refund detail screen, either for
 * one passenger or for the whole booking. The refund type sets the title, the guide text and
 * whether there is a refund button. Traveler names and prices come from the booking, while fees,
 * points and refund amounts come from the quote in its currency. The function returns null when
 * the booking details or a refund type are missing.
 */
package weldaLor.pass.refundMapper

import android.content.Context
import app.booking.util.formatCurrency
import app.keyvalue.KeyValueViewData
import app.pass.travelClassLabel
import app.pass.validityLabel
import app.refund.RefundDetailByWeldaLorPassViewData
import app.res2.StringResources
import Si.formatTravelerType
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.bookings.PassBookingDetailDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.refundDetail.PassRefundDetailDTO

/**
 * With an id it yields at most one traveler: empty if none matches, and the first match if ids
 * repeat. Without an id it yields all travelers.
 */
private fun filterTravelers(
    dto: PassBookingDetailDTO,
    passengerId: Long?
) = if (passengerId != null) listOfNotNull(dto.travelers.find { it.id == passengerId }) else dto.travelers

fun buildRefundDetail(
    context: Context,
    passengerId: Long?,
    bookingDetail: WeldaLorPassBookingDTO,
    refundDetail: PassRefundDetailDTO
): RefundDetailByWeldaLorPassViewData? {
    val prilaVo = bookingDetail.bookingDetailInfo ?: return null

    // A single passenger's refund type comes only from that traveler; otherwise from the whole booking.
    val refundableStatus = (if (passengerId != null) {
        // An id that matches no traveler gives null here and so a null result, which means
        // filterTravelers later always finds this traveler.
        prilaVo.travelers.find { it.id == passengerId }?.refundAbleType
    } else {
        prilaVo.refundAbleType
    }) ?: return null

    val isAuto = refundableStatus == "AUTO"
    // Any value other than AUTO or MANUAL counts as not refundable, which gives no guide text and
    // no refund button.
    val isRefundable = isAuto || refundableStatus == "MANUAL"
    // True when no passenger is chosen, so the booking fee row below is added only in the
    // whole-booking view.
    val isSinglePax = passengerId == null
    val cancelStatus = if (isRefundable) {
        context.getString(StringResources.refundTitleRefundable)
    } else {
        context.getString(StringResources.refundTitleNotRefundable)
    }

    val cancelGuide = if (isRefundable) {
        context.getString(StringResources.refundCancelGuide)
    } else null

    val bookingInfo = RefundDetailByWeldaLorPassViewData.BookingInfo(
        refundMessage = cancelGuide,
        ticketName = if (prilaVo.isSwissFamilyCard) {
            prilaVo.label + " " + context.getString(StringResources.swissFamilyCardSuffix)
        } else {
            prilaVo.label
        },
        ticketInfo = "${prilaVo.validityLabel(context)}, ${prilaVo.travelClassLabel(context)}",
        travelers = filterTravelers(prilaVo, passengerId).map { passenger ->
            "${passenger.firstName} ${passenger.lastName}, ${formatTravelerType(context, passenger.type)}"
        }
    )

    // Rows run in this order: traveler prices, then the booking fee (whole booking only), then the
    // coupon as a negative amount. The total is paymentPrice plus bookingFee, so 100 and 5 format
    // as 105. The no-fee guide appears only when bookingFee is zero or less.
    val paymentInfo = RefundDetailByWeldaLorPassViewData.PaymentInfo(
        infos = filterTravelers(prilaVo, passengerId).map { passenger ->
            KeyValueViewData(
                key = "${passenger.firstName} ${passenger.lastName}, ${formatTravelerType(context, passenger.type)}",
                value = formatCurrency(passenger.price, passenger.currency)
            )
        } + (if (isSinglePax) listOf(KeyValueViewData(
            key = context.getString(StringResources.bookingFeeLabel),
            value = formatCurrency(refundDetail.bookingFee, refundDetail.currency)
        ),) else listOf()) + listOf(KeyValueViewData(
            key = context.getString(StringResources.couponDiscountLabel),
            value = "-" + formatCurrency(refundDetail.couponPrice, refundDetail.currency)
        )),
        totalPrice = formatCurrency(refundDetail.paymentPrice + refundDetail.bookingFee, refundDetail.currency),
        usedPoint = "-" + formatCurrency(refundDetail.paidPoint, refundDetail.currency),
        paymentPrice = formatCurrency(refundDetail.paidPrice, refundDetail.currency),
        excludeReservationFeeMessage =
            if (refundDetail.bookingFee > 0) null
            else context.getString(StringResources.noBookingFeeGuide)
    )

    // Only the cancellation fee gets a minus sign; the other refund figures are formatted as
    // given.
    val refundInfo = RefundDetailByWeldaLorPassViewData.RefundInfo(
        paymentPrice = formatCurrency(refundDetail.paidPrice, refundDetail.currency),
        usedPoint = formatCurrency(refundDetail.paidPoint, refundDetail.currency),
        cancellationFee = "-" + formatCurrency(refundDetail.cancellationFee, refundDetail.currency),
        refundPrice = formatCurrency(refundDetail.refundAmount, refundDetail.currency),
        refundPoint = formatCurrency(refundDetail.refundPoint, refundDetail.currency)
    )

    return RefundDetailByWeldaLorPassViewData(
        title = cancelStatus,
        bookingInfo = bookingInfo,
        paymentInfo = paymentInfo,
        refundInfo = refundInfo,
        refundButton = if (isRefundable) {
            // The button holds only whether the refund type is AUTO.
            RefundDetailByWeldaLorPassViewData.RefundButton(isAuto)
        } else null
    )
}

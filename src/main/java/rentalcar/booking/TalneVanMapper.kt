/*
 * Turns a rental-car booking DTO into the view data for the booking detail screen. The extension
 * toDetailModel builds each section (status, reservation, buyer, drivers, agency address, payment,
 * refund) from the DTO and then assembles them. Refund texts and the cancel-fee template come from
 * RemoteConfigRepository. The fee itself comes from getCancellationFee, which picks the refund
 * policy whose period contains the current time. The TalneVanMapper object only forwards to the
 * extension, so both return null when the booking detail is missing.
 */
package rentalcar.booking

import app.booking.util.formatCurrency
import app.booking.util.formatDecimal
import app.booking.util.formatDateTimeFromRes
import app.booking.util.formatTwoDecimals
import app.remoteconfig.RemoteConfigRepository
import app.ui.edgetoedge.toAnnotatedString
import booking.resources.R
import booking3.BookingDetailByRentalCarViewData
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.google.android.gms.maps.model.LatLng
import core.resources.R as CoreR
import androidx.core.text.HtmlCompat as HtmlParser
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toRentalCarEvent

// Cancellation fee of the refund policy whose period contains the current time.
private fun getCancellationFee(
    model: TalneVanDTO,
): String = model.refundPolicies.run {
    // Policies are checked in list order, and the first match returns from run.
    // LocalDateTime.parse expects ISO local date-time text and throws DateTimeParseException
    // otherwise.
    forEach { policy ->
        val startDate = LocalDateTime.parse(policy.startDateTime)
        val endDate = LocalDateTime.parse(policy.endDateTime)
        val now = LocalDateTime.now()
        // Both bounds are inclusive, so a policy from 10:00 to 12:00 still matches at exactly
        // 12:00.
        if ((now.isEqual(startDate) || now.isAfter(startDate)) && (now.isEqual(endDate) || now.isBefore(endDate))) {
            return@run formatDecimal(policy.cancellationFeeAmount)
        }
    }
    // An empty list, or no policy covering now, yields a formatted zero.
    return@run formatTwoDecimals(0.0)
}

fun TalneVanDTO.toDetailModel(context: Context): BookingDetailByRentalCarViewData? {
    // Without bookingDetailInfo no screen data can be built, so callers must handle null.
    val rentalCarDetail = bookingDetailInfo ?: return null
    
    val status = BookingDetailByRentalCarViewData.Status(
        title = getRefundOrStatusLabel(
            context,
            BookingType.RENTAL_CAR
        ),
        type = toBookingStatus()
    )
    val orderNumber = BookingDetailByRentalCarViewData.ReservationNumber(
        bookingId = sellerBookingId
    )
    // Empty operatorMsg becomes null. A calendar event is offered only while refundStatus is
    // "none".
    val reservationInfo = BookingDetailByRentalCarViewData.ReservationInfo(
        reservationDate = LocalDateTime.parse(createdAt).formatDateTimeFromRes(context, CoreR.string.booking_date_format),
        carName = rentalCar.name,
        insuranceName = rentalCarDetail.insuranceName,
        takeDateTime = rentalCarDetail.startDateTime.formatDateTimeFromRes(context, CoreR.string.rental_date_format),
        takeDeliveryLocation = rentalCarDetail.takeOverDelivery?.location,
        returnDateTime = rentalCarDetail.endDateTime.formatDateTimeFromRes(context, CoreR.string.rental_date_format),
        returnDeliveryLocation = rentalCarDetail.returnDelivery?.location,
        operatorMsg = operatorMsg.takeIf { it.isNotEmpty() },
        agencyTel = rentalCar.agency.tel,
        agencyId = rentalCar.agency.id,
        calendarIntentData = if (refundStatus == "none") toRentalCarEvent(context) else null
    )
    
    val buyerInfo = BookingDetailByRentalCarViewData.BuyerInfo(
        memberName = memberName,
        phoneNum = phoneNum,
        email = email,
    )
    
    // Builds one DriverInfo per traveler in the same order, using the name of driverLicenseCode as
    // the license text.
    val representativeDriverInfo = BookingDetailByRentalCarViewData.RepresentativeDriverInfo(
        drivers = travelers.map { driver ->
            BookingDetailByRentalCarViewData.RepresentativeDriverInfo.DriverInfo(
                name = driver.name,
                phone = driver.phone,
                birth = driver.birth,
                driverLicense = driver.driverLicenseCode.name,
            )
        },
    )
    // An empty agency address becomes null, while the map position always comes from the agency
    // coordinates.
    val address = BookingDetailByRentalCarViewData.Address(
        address = rentalCar.agency.address.takeIf { it.isNotEmpty() },
        location = LatLng(
            rentalCar.agency.latitude,
            rentalCar.agency.longitude
        ),
    )
    // The total adds bookingFee to price. The discount sums coupon and points, each shown with a
    // leading "-"; for example, coupon 3000 plus points 500 shows "-" before the formatted 3500.
    val paymentInfo = payment.run {
        BookingDetailByRentalCarViewData.PaymentInfo(
            totalPrice = formatCurrency(price + bookingFee, currency),
            totalDiscountPrice = "-" + formatCurrency(couponPrice + pointPrice, currency),
            couponDiscount = "-" + formatCurrency(couponPrice, currency),
            usedPoint = "-" + formatCurrency(pointPrice, currency),
            totalPaymentPrice = formatCurrency(paidPrice, currency),
        )
    }

    // cancelFee inserts the fee string into the remote-config template through String.format.
    val refundInfo = BookingDetailByRentalCarViewData.RefundInfo(
        buttonText = when {
            // Order matters here. A requestable booking with status "none" gets the cancel button,
            // while status "none" alone gets no button. Other statuses map to labels, four
            // in-progress states share refund_in_progress, and unknown statuses give null.
            refundRequestable && refundStatus == "none" -> context.getString(R.string.btn_booking_cancel)
            refundStatus == "none" -> null
            else -> when (refundStatus) {
                "refunded" -> context.getString(R.string.refund_completed)
                "rejected" -> context.getString(R.string.exchange_decline)
                "pgRefundFailed" -> context.getString(R.string.refund_in_progress)
                "requested" -> context.getString(R.string.refund_in_progress)
                "agentRefunded" -> context.getString(R.string.refund_in_progress)
                "agentRejected" -> context.getString(R.string.refund_in_progress)
                else -> {
                    null
                }
            }
        },
        isEnable = refundRequestable && refundStatus == "none",
        refundDialog = BookingDetailByRentalCarViewData.RefundInfo.RefundDialog(
            cancelFee = String.format(
                RemoteConfigRepository.getInstance().getRentalCarCancelReservationFee().content,
                getCancellationFee(this)
            ),
            cancelInfos = RemoteConfigRepository.getInstance().getMsgRentalCarCancelReservationInfo().map { AnnotatedString(it.content) },
        ),
        messagesByRefundCancelling = if (refundStatus == "requested"
            || refundStatus == "agentRejected"
            || refundStatus == "agentRefunded"
            || refundStatus == "pgRefundFailed" ) {
            // Cancelling messages appear only for the same four in-progress states that show
            // refund_in_progress. All other statuses get an empty list.
            RemoteConfigRepository.getInstance().getMsgRentalCarCancelledInfo().map { AnnotatedString(it.content) }
        } else {
            emptyList()
        },
        refundInfos = RemoteConfigRepository.getInstance().getRentalCarRefundInfo().map {
            // info and subInfo hold HTML, parsed with flag 0 and no image getter or tag handler,
            // then converted to AnnotatedString.
            BookingDetailByRentalCarViewData.RefundInfo.Item(
                info = HtmlParser.fromHtml(it.info.content, 0, null, null).toAnnotatedString(),
                subInfo = HtmlParser.fromHtml(it.subInfo.content, 0, null, null).toAnnotatedString(),
            )
        },
    )
    
    return BookingDetailByRentalCarViewData(
        status = status,
        reservationNumber = orderNumber,
        reservationInfo = reservationInfo,
        buyerInfo = buyerInfo,
        representativeDriverInfo = representativeDriverInfo,
        address = address,
        paymentInfo = paymentInfo,
        refundInfo = refundInfo
    )
}

/**
 * The view models call the mapper as TalneVanMapper.toDetailModel(dto, context).
 */
object TalneVanMapper {
    /**
     * Delegates to the extension and keeps its null result when bookingDetailInfo is absent.
     */
    fun toDetailModel(dto: TalneVanDTO, context: Context): BookingDetailByRentalCarViewData? =
        dto.toDetailModel(context)
}

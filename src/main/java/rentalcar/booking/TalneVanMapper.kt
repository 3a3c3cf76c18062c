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
import com.google.android.gms.maps.model.LatLng
import core.resources.R as CoreR
import html.HtmlParser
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
    forEach { policy ->
        val startDate = LocalDateTime.parse(policy.startDateTime)
        val endDate = LocalDateTime.parse(policy.endDateTime)
        val now = LocalDateTime.now()
        // Both ends of a policy period are inclusive, and the first policy in list order whose
        // period contains now wins. Now is read again for each policy.
        if ((now.isEqual(startDate) || now.isAfter(startDate)) && (now.isEqual(endDate) || now.isBefore(endDate))) {
            return@run formatDecimal(policy.cancellationFeeAmount)
        }
    }
    // No policy covers the current time, or the list is empty. The fee is then zero, formatted
    // with two decimals rather than by formatDecimal.
    return@run formatTwoDecimals(0.0)
}

fun TalneVanDTO.toDetailModel(context: Context): BookingDetailByRentalCarViewData? {
    // Without bookingDetailInfo no detail model is built, and the caller gets null.
    val rentalCarDetail = bookingDetailInfo ?: return null
    
    val status = BookingDetailByRentalCarViewData.Status(
        statusCode = getRefundOrStatusLabel(
            context,
            BookingType.RENTAL_CAR
        ),
        statusEvent = toBookingStatus()
    )
    val orderNumber = BookingDetailByRentalCarViewData.ReservationNumber(
        value = sellerBookingId
    )
    val reservationInfo = BookingDetailByRentalCarViewData.ReservationInfo(
        bookingDate = LocalDateTime.parse(createdAt).formatDateTimeFromRes(context, CoreR.string.booking_date_format),
        rentalCarName = rentalCar.name,
        insuranceName = rentalCarDetail.insuranceName,
        rentalDate = rentalCarDetail.startDateTime.formatDateTimeFromRes(context, CoreR.string.rental_date_format),
        rentalLocation = rentalCarDetail.takeOverDelivery?.location,
        returnDate = rentalCarDetail.endDateTime.formatDateTimeFromRes(context, CoreR.string.rental_date_format),
        returnDepartmentLocation = rentalCarDetail.returnDelivery?.location,
        administratorComment = operatorMsg.takeIf { it.isNotEmpty() },
        operatorTel = rentalCar.agency.tel,
        operatorId = rentalCar.agency.id,
        calendarIntentViewData = if (refundStatus == "none") toRentalCarEvent(context) else null
    )
    
    val buyerInfo = BookingDetailByRentalCarViewData.BuyerInfo(
        orderName = memberName,
        orderPhone = phoneNum,
        orderEmail = email,
    )
    
    val representativeDriverInfo = BookingDetailByRentalCarViewData.RepresentativeDriverInfo(
        driverInfoList = travelers.map { driver ->
            BookingDetailByRentalCarViewData.RepresentativeDriverInfo.DriverInfo(
                driverName = driver.name,
                driverPhone = driver.phone,
                driverBirth = driver.birth,
                driverLicense = driver.driverLicenseCode.name,
            )
        },
    )
    val address = BookingDetailByRentalCarViewData.Address(
        value = rentalCar.agency.address.takeIf { it.isNotEmpty() },
        location = LatLng(
            rentalCar.agency.latitude,
            rentalCar.agency.longitude
        ),
    )
    val paymentInfo = payment.run {
        BookingDetailByRentalCarViewData.PaymentInfo(
            reservationAmount = formatCurrency(price + bookingFee, currency),
            discountAmount = "-" + formatCurrency(couponPrice + pointPrice, currency),
            couponUseAmount = "-" + formatCurrency(couponPrice, currency),
            pointUseAmount = "-" + formatCurrency(pointPrice, currency),
            paymentAmount = formatCurrency(paidPrice, currency),
        )
    }

    val refundInfo = BookingDetailByRentalCarViewData.RefundInfo(
        refundStatusLabel = when {
            // Order matters here. An unrefunded booking shows the cancel label only when a refund
            // can be requested, and shows no label otherwise.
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
                    // Any status not listed here shows no label.
                    null
                }
            }
        },
        isRefundable = refundRequestable && refundStatus == "none",
        refundDialog = BookingDetailByRentalCarViewData.RefundInfo.RefundDialog(
            cancellationFee = String.format(
                RemoteConfigRepository.getInstance().rentalCarCancelReservationFee.content,
                getCancellationFee(this)
            ),
            cancellationInfoList = RemoteConfigRepository.getInstance().rentalCarCancelReservationInfo.map { it.content },
        ),
        refundRejectedInfoList = if (refundStatus == "requested"
            || refundStatus == "agentRejected"
            || refundStatus == "agentRefunded"
            || refundStatus == "pgRefundFailed" ) {
            RemoteConfigRepository.getInstance().rentalCarCancelledInfo.map { it.content }
        } else {
            emptyList()
        },
        refundInfoList = RemoteConfigRepository.getInstance().rentalCarRefundInfo.map {
            BookingDetailByRentalCarViewData.RefundInfo.Item(
                description = HtmlParser.fromHtml(it.info.content, 0, null, null).toAnnotatedString(),
                subDescription = HtmlParser.fromHtml(it.subInfo.content, 0, null, null).toAnnotatedString(),
            )
        },
    )
    
    return BookingDetailByRentalCarViewData(
        status = status,
        reservationNumber = orderNumber,
        reservationInfo = reservationInfo,
        buyerInfo = buyerInfo,
        rentalCarDriverInfo = representativeDriverInfo,
        address = address,
        paymentInfo = paymentInfo,
        refundInfo = refundInfo
    )
}

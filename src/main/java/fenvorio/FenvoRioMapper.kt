/*
 * Converts an accommodation booking DTO into the booking-detail view data, or null when
 * bookingDetailInfo is absent. Each screen section (status, reservation number, reservation info,
 * buyer, guests, location, payment, refund) is built as its own value from DTO fields and
 * Context-resolved strings, then all are assembled at the end. Status text and type come from the
 * orderstatus2 mappers. The calendar event, refund button text and refund button state all depend
 * on whether refundStatus is "none", together with refundRequestable.
 */
package fenvorio

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.booking2.formatCheckInDate
import app.booking2.formatCheckOutDate
import app.booking2.guestCountLabel
import app.location2.LocationViewData
import app.model.mapper.buildRefundPolicy
import app.res2.StringResources
import app.res3.StringRes
import booking.BookingDetailByAccommodationViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import orderstatus2.BookingType
import orderstatus2.getRefundOrStatusLabel
import orderstatus2.toBookingStatus
import reservation.message.toAccommodationEvent
import java.time.LocalDateTime

fun FenvoRioDTO.toFenvoRioDetail(
    context: Context
): BookingDetailByAccommodationViewData? {

    // The early return means no partial view data is ever built, and detailInfo is non-null for
    // every step below.
    val detailInfo = bookingDetailInfo ?: return null

    val status = BookingDetailByAccommodationViewData.Status(
        title = getRefundOrStatusLabel(
            dto = this,
            context = context,
            productType = BookingType.ACCOMMODATION
        ),
        type = toBookingStatus(this)
    )

    val reservationNumber = BookingDetailByAccommodationViewData.ReservationNumber(
        bookingId = sellerBookingId
    )

    // createdAt must be ISO local date-time text (date, 'T', time, no offset); any other form
    // makes LocalDateTime.parse throw, and nothing here catches it. Empty email and operator
    // message become null, so the view sees them as absent.
    val reservationInfo = BookingDetailByAccommodationViewData.ReservationInfo(
        reservationDate = formatDateTimeFromRes(
            dateTime = LocalDateTime.parse(createdAt),
            context = context,
            patternResId = StringResources.reservation_date_format
        ),

        accommodationName = accommodation.title,

        roomInfo = buildString {

            append(room.roomTitle)

            // The capacity line is added when either capacity is positive; standard 2 and max 4
            // gives the title plus a formatted second line, while 0 and 0 gives the title alone.
            if (detailInfo.standardCapacity > 0 || detailInfo.maxCapacity > 0) {

                append("\n")

                append(
                    context.getString(
                        StringRes.room_capacity_format,
                        detailInfo.standardCapacity,
                        detailInfo.maxCapacity
                    )
                )
            }
        },

        checkIn = formatCheckInDate(context),

        checkOut = formatCheckOutDate(context),

        personnel = guestCountLabel(context),

        accommodationEmail = accommodation.email.ifEmpty { null },

        operatorMsg = operatorMsg.ifEmpty { null },

        accommodationId = accommodation.id,

        phoneNumber = accommodation.phone,

        calendarIntentData =
            if (refundStatus == "none") {
                // A calendar event is offered only while no refund activity exists on the booking.
                toAccommodationEvent(context)
            } else {
                null
            }
    )

    val buyerInfo = BookingDetailByAccommodationViewData.BuyerInfo(
        memberName = memberName,
        phoneNum = phoneNum,
        email = email
    )

    // Each traveler becomes one GuestInfo named "first last"; an empty travelers list yields an
    // empty guest list.
    val guestInfo = travelers.map {

        BookingDetailByAccommodationViewData.GuestInfo(
            name = "${it.firstName} ${it.lastName}",
            phone = it.phone,
            email = it.email
        )
    }

    val accommodationInfo =
        LocationViewData(
            contentId = accommodation.id,

            address =
                accommodation.address.ifEmpty { "" },

            latitude = accommodation.latitude,

            longitude = accommodation.longitude
        )

    // Total is price plus booking fee; for example, 100000 + 5000 is formatted as 105000 in the
    // payment currency.
    val totalPrice =
        formatCurrency(
            payment.price + payment.bookingFee,
            payment.currency
        )

    // The combined discount is coupon plus points with "-" always prefixed, so coupon 3000 and
    // points 2000 give "-" plus formatted 5000, and zero discounts still show a minus sign.
    val discountPrice =
        "-" +
                formatCurrency(
                    payment.couponPrice +
                            payment.pointPrice,
                    payment.currency
                )

    val couponDiscount =
        "-" +
                formatCurrency(
                    payment.couponPrice,
                    payment.currency
                )

    val otaPointDiscount =
        "-" +
                formatCurrency(
                    payment.pointPrice,
                    payment.currency
                )

    // The amount paid is taken from paidPrice as sent, not recomputed from the total minus the
    // discounts.
    val finalPayment =
        formatCurrency(
            payment.paidPrice,
            payment.currency
        )

    val paymentInfo =
        BookingDetailByAccommodationViewData.PaymentInfo(
            totalPrice = totalPrice,
            totalDiscountPrice = discountPrice,
            couponDiscount = couponDiscount,
            usedPoint = otaPointDiscount,
            totalPaymentPrice = finalPayment
        )

    // isEnable uses the same condition as the first branch of the text, so the button is active
    // only when it shows the request message.
    val refundInfo =
        BookingDetailByAccommodationViewData.RefundInfo(

            buttonText = when {

                refundRequestable &&
                        refundStatus == "none" ->

                    context.getString(
                        StringRes.refund_requestable_message
                    )

                // Refund statuses not listed below, such as partialRefunded, produce no button
                // text.
                refundStatus != "none" -> {

                    when (refundStatus) {

                        "requested",
                        "pgRefundFailed",
                        "agentRefunded",
                        "agentRejected" ->

                            context.getString(
                                StringRes.refund_in_progress_message
                            )

                        "rejected" ->

                            context.getString(
                                StringRes.refund_rejected_message
                            )

                        "refunded" ->

                            context.getString(
                                StringRes.refund_completed_message
                            )

                        else -> null
                    }
                }

                else -> null
            },

            isEnable =
                refundRequestable &&
                        refundStatus == "none",

            cancelFees =
                refundPolicies.buildRefundPolicy()
                    .cancelFees
        )

    // The final else above covers refundStatus "none" without refundRequestable, which also leaves
    // the button text null.
    return BookingDetailByAccommodationViewData(

        status = status,

        reservationNumber = reservationNumber,

        reservationInfo = reservationInfo,

        buyerInfo = buyerInfo,

        guestInfo = guestInfo,

        location = accommodationInfo,

        paymentInfo = paymentInfo,

        refundInfo = refundInfo
    )
}

/*
 * Turns a point-to-point rail booking DTO into the view data for the booking detail screen, with
 * every label, date and amount turned into display text through the given Context. The single
 * extension function builds the ticketing method, the legs, the refund info, the reservation
 * person and the payment block one after another from the DTO, then puts them into one object at
 * the end. A missing bookingDetailInfo gives empty legs and traveler payments, an empty method and
 * default refund fields. The payment fields are read directly with no fallback.
 */
package Uy

import android.content.Context
import app.booking.util.formatCurrency
import app.booking.util.formatDateTimeFromRes
import app.booking.util.parseDateTime
import Si.DisplayFormats
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import app.ptp.mapper.toBookingSegmentModel
import app.rail.booking.BookingDetailByWeldaLorP2PViewData
import ticketing.HowToUse
import reservation.message.toLegEvent
import resources.StringResources

/**
 * Needs a Context because string resources and date formats are resolved right away. The returned
 * strings are fixed text and do not follow later configuration changes.
 */
fun WeldaLorPTPBookingDTO.toBookingDetail(
    context: Context
): BookingDetailByWeldaLorP2PViewData {
    val bookingNumber = bookingNum
    val orderId = id
    // With no bookingDetailInfo the method is an empty string and the document list is empty. Each
    // leg's calendar event gets the same empty-string fallback for the ticketing option code.
    val howToUse = HowToUse(
        method = bookingDetailInfo?.ticketingOptionCode ?: "",
        valueDocuments = bookingDetailInfo?.valueDocuments ?: emptyList()
    )
    // The first leg gets the "first" label and every later leg gets the "other" label. A segment
    // is numbered from 1 only when the leg has more than one segment. Traveler types other than
    // YOUTH, ADULT and SENIOR are shown as their raw value. isShowAddCalenderButton reads the
    // booking-level refundStatus, so it is the same for every leg. A null status makes it false.
    val legs = bookingDetailInfo?.legs?.mapIndexed { i, leg ->
        BookingDetailByWeldaLorP2PViewData.Leg(
            title = context.getString(
                if (i == 0) StringResources.legLabelFirst else StringResources.legLabelOther,
            ),
            departureTime = formatDateTimeFromRes(
                parseDateTime(leg.departure),
                context,
                app.res2.StringResources.secondaryDateTimeFormat
            ),
            departureDate = formatDateTimeFromRes(
                parseDateTime(leg.departure),
                context,
                app.res2.StringResources.primaryDateTimeFormat
            ),
            departureStation = leg.originLabel,
            arrivalTime = formatDateTimeFromRes(
                parseDateTime(leg.arrival),
                context,
                app.res2.StringResources.secondaryDateTimeFormat
            ),
            arrivalStation = leg.destinationLabel,
            travelerCount = leg.travelerCount,
            segmentCount = leg.segmentCount,
            duration = (
                    DisplayFormats.parseTime(leg.duration)
                        .let { time -> DisplayFormats.formatTime(time, context, showSuffix = false) }
                    ),
            offerStatus = leg.offerStatus,
            legCode = leg.getLegCode(),
            seatClass = leg.segments.map { segment -> segment.comfortCategory }.filter { it.isNotEmpty() }.distinct().joinToString(", "),
            information = leg.segments.firstOrNull()?.travelers?.firstOrNull()?.ticketInfo?.conditions ?: "",
            segmentInfos = leg.segments.map { segment -> segment.toBookingSegmentModel(context) },
            travelerSeatInfo = BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo(
                segments = leg.segments.mapIndexed { i, segment ->
                    BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment(
                        index = if (leg.segments.size == 1) context.getString(StringResources.segmentLabelSingle)
                        else context.getString(
                            StringResources.segmentLabelNumbered,
                            i + 1
                        ),
                        departure = formatDateTimeFromRes(
                            parseDateTime(segment.departure),
                            context,
                            app.res2.StringResources.primaryDateTimeFormat
                        ),
                        vehicleLogo = segment.vehicleLogo,
                        trainName = segment.trainName,
                        departureTime = formatDateTimeFromRes(
                            parseDateTime(segment.departure),
                            context,
                            app.res2.StringResources.secondaryDateTimeFormat
                        ),
                        departureStation = segment.originLabel,
                        arrivalTime = formatDateTimeFromRes(
                            parseDateTime(segment.arrival),
                            context,
                            app.res2.StringResources.secondaryDateTimeFormat
                        ),
                        arrivalStation = segment.destinationLabel,
                        travelers = segment.travelers.map { traveler ->
                            BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment.Traveler(
                                label = BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment.Traveler.Label(
                                    status = traveler.travelerLabel.status,
                                    color = traveler.travelerLabel.color,
                                ),
                                name = "${traveler.firstName} ${traveler.lastName}",
                                travelerType = when (traveler.type) {
                                    "YOUTH" -> context.getString(StringResources.travelerTypeYouth)
                                    "ADULT" -> context.getString(StringResources.travelerTypeAdult)
                                    "SENIOR" -> context.getString(StringResources.travelerTypeSenior)
                                    else -> traveler.type
                                },
                                seatName = context.getString(StringResources.seatFormat, traveler.seatName),
                            )
                        },
                    )
                },
            ),
            isShowAddCalenderButton = refundStatus == "none",
            calendarIntentViewData = leg.toLegEvent(
                context = context,
                ticketingOptionCode = bookingDetailInfo?.ticketingOptionCode ?: "",

                )
        )
    } ?: emptyList()
    // The defaults here are the strings "NONE" and "none", with false for isAllPossibleCancel. A
    // null refundStatus therefore shows as "none" here. The legs compare the raw refundStatus,
    // though, so in that case they still hide the add-to-calendar button.
    val refundInfo = BookingDetailByWeldaLorP2PViewData.RefundInfo(
        refundAbleType = bookingDetailInfo?.refundAbleType ?: "NONE",
        isAllPossibleCancel = bookingDetailInfo?.isAllPossibleCancel ?: false,
        refundStatus = refundStatus ?: "none"
    )

    // Name, phone number and email are passed through unchanged, with no formatting or fallback.
    val reservationPersonInfo = BookingDetailByWeldaLorP2PViewData.ReservationPersonInfo(
        memberName = memberName,
        phoneNum = phoneNum,
        email = email
    )

    // The currency is read once and used for every amount below, so all the price strings share
    // it.
    val currency = payment.currency
    // The total is price plus booking fee, so price 100 and fee 5 give formatted 105. Traveler
    // payments are grouped by raw type in first-seen order. For example, two ADULT at 30 and one
    // YOUTH at 20 become ADULT count 2 price 60, then YOUTH count 1 price 20. The type stays raw
    // here, unlike the localized type in the legs. Discount strings get a literal "-" prefix even
    // when the amount is zero. The paid total comes from paidPrice and is not recomputed from the
    // other figures.
    val paymentInfo = BookingDetailByWeldaLorP2PViewData.PaymentInfo(
        totalPrice = formatCurrency(payment.price + payment.bookingFee, currency),
        travelerPayments = bookingDetailInfo?.travelers?.groupBy { it.type }?.map { (type, travelers) ->
            BookingDetailByWeldaLorP2PViewData.PaymentInfo.TravelerPayment(
                travelerType = type,
                count = travelers.size,
                price = formatCurrency(travelers.sumOf { it.price }, currency),
            )
        } ?: emptyList(),
        bookingFee = formatCurrency(payment.bookingFee, currency),
        totalDiscountPrice = "-${formatCurrency(payment.couponPrice + payment.pointPrice, currency)}",
        couponDiscount = "-${formatCurrency(payment.couponPrice, currency)}",
        pointDiscount = "-${formatCurrency(payment.pointPrice, currency)}",
        totalPaymentPrice = formatCurrency(payment.paidPrice, currency),
    )
    // bookingId takes the DTO's id, while bookingNumber takes bookingNum, so the two identifiers
    // stay separate.
    return BookingDetailByWeldaLorP2PViewData(
        bookingNumber = bookingNumber,
        bookingId = orderId,
        ticketingOptionViewData = howToUse,
        legs = legs,
        refundInfo = refundInfo,
        reservationPersonInfo = reservationPersonInfo,
        paymentInfo = paymentInfo
    )
}

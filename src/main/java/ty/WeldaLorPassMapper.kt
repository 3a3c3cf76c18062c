/*
 * Converts a pass booking DTO into view data for the pass booking detail screen, and returns null
 * when the booking has no detail info. It reads pass, traveler, refund, contact and payment fields
 * and turns labels and amounts into display strings through the given Context. It then builds the
 * sections into one BookingDetailByWeldaLorPassViewData. Travelers come from two lists: the
 * receiver's travelers feed the headcount summary, while bookingDetail.travelers feed the
 * per-traveler cards and the payment lines.
 */
package ty

import Si.DisplayFormats
import android.content.Context
import app.booking.util.formatCurrency
import app.pass.travelClassLabel
import app.pass.validityLabel
import app.res2.StringResources as ResStringResources
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.bookings.PassBookingDetailDTO
import orderstatus2.toBookingStatus
import howtouse.HowToUse
import resources.StringResources
import ui.mivevan.formatPeriod
import app.ui.traveler2.localizeTitle

fun WeldaLorPassBookingDTO.toPassBookingUiModel(
    context: Context,
): BookingDetailByWeldaLorPassViewData? {
    // Every section below needs the detail info, so when it is missing the whole mapping yields
    // null instead of a partial screen.
    val bookingDetail: PassBookingDetailDTO = bookingDetailInfo ?: return null
    val reservation =
        BookingDetailByWeldaLorPassViewData.ReservationNumber(bookingId = id.toString())

    // Pass Info
    val passName: String = bookingDetail.label
    // A family card gets the localized suffix after a space; any other pass keeps its label alone.
    val productName: String = if (bookingDetail.isSwissFamilyCard) {
        passName + " " + context.getString(ResStringResources.swissFamilyCardSuffix)
    } else {
        bookingDetail.label
    }
    val summary = bookingDetail.validityLabel(context)

    val travelClass = bookingDetail.travelClassLabel(context)
    val period = bookingDetail.activationPeriod.formatPeriod(
        context.getString(ResStringResources.activationPeriodFormat)
    )
    // Groups by traveler type and writes "label count" pairs joined by a bare comma. For example,
    // two adults then one child give "<adult label> 2,<child label> 1". groupBy keeps the order in
    // which each type first appears.
    val travelerCount = travelers.groupBy { it.type }.map {
        "${DisplayFormats.formatTravelerType(context = context, travelerType = it.key)} ${it.value.size}"
    }.joinToString(",")
    val passInfo = BookingDetailByWeldaLorPassViewData.ReservationInfo.PassInfo(
        label = bookingDetail.label,
        conditions = bookingDetail.conditions
    )
    val reservePassInfo = BookingDetailByWeldaLorPassViewData.ReservationInfo(
        pass = productName,
        kind = summary,
        seat = travelClass,
        expirationDate = period,
        personnel = travelerCount,
        passInfo = passInfo
    )

    // A missing ticketing option code becomes "" and missing value documents become an empty list,
    // so HowToUse always gets non-null values.
    val howToUse = HowToUse(
        ticketingOptionCode = bookingDetail.ticketingOptionCode ?: "",
        validity = HowToUse.ValidityInfo(
            isContinuous = bookingDetail.isContinuous,
            duration = bookingDetail.validityDuration,
        ),
        valueDocuments = bookingDetail.valueDocuments ?: listOf(),
    )

    // From here on, travelers names this mapped list, not the receiver's travelers property used
    // for the headcount above.
    val travelers = bookingDetail.travelers.map { traveler ->
        val id = traveler.id
        val isLeader = traveler.leader
        // The status text comes from each traveler, but its type comes from toBookingStatus() on
        // the booking, so every traveler gets the same type.
        val status = BookingDetailByWeldaLorPassViewData.Traveler.Status(
            status = traveler.travelerLabel.status,
            type = toBookingStatus(),
        )
        val name = "${traveler.firstName} ${traveler.lastName}"
        val age = DisplayFormats.formatTravelerType(context = context, travelerType = traveler.type)
        val birth = traveler.birth
        // A traveler without a mobile reference gets a null mobileReference.
        val passNumber = traveler.mobileReference?.reference
        val price: String = formatCurrency(price = traveler.price, currency = traveler.currency)
        // age holds the traveler type label. An empty passport number is stored as null.
        BookingDetailByWeldaLorPassViewData.Traveler(
            travelerId = id,
            isLeader = isLeader,
            status = status,
            name = name,
            age = age,
            firstName = traveler.firstName,
            lastName = traveler.lastName,
            birthday = birth,
            gender = localizeTitle(context, traveler.title),
            nationality = traveler.country,
            passportNumber = traveler.passport.passportNumber.ifEmpty { null },
            mobileReference = passNumber,
            price = price,
            refundAbleType = traveler.refundAbleType,
        )
    }

    val refundInfo = BookingDetailByWeldaLorPassViewData.RefundInfo(
        refundAbleType = bookingDetail.refundAbleType,
    )

    val resPerson = BookingDetailByWeldaLorPassViewData.ReservePersonInfo(
        memberName = memberName,
        phoneNum = phoneNum,
        email = email,
    )

    // Payment
    val couponPrice = "-${formatCurrency(payment.couponPrice + payment.pointPrice, payment.currency)}"

    // Gives a count and a summed price for each traveler type. The sum is formatted in the payment
    // currency, while each traveler card above uses that traveler's own currency.
    val travelerPayment: List<BookingDetailByWeldaLorPassViewData.PaymentInfo.TravelerPayment> =
        bookingDetail.travelers.groupBy { it.type }
            .map { (type, travelers: List<WeldaLorTravelerDTO>) ->
                val paymentPrice = formatCurrency(travelers.sumOf { it.price }, payment.currency)
                BookingDetailByWeldaLorPassViewData.PaymentInfo.TravelerPayment(
                    travelerType = type,
                    count = travelers.size,
                    price = paymentPrice
                )
            }


    // totalDiscountPrice adds coupon and point amounts, so a coupon of 3000 and 1000 in points
    // show as "-" plus the formatted 4000. totalPrice adds the booking fee to price, and
    // totalPaymentPrice shows paidPrice as given.
    val paymentInfo = BookingDetailByWeldaLorPassViewData.PaymentInfo(
        totalPrice = formatCurrency(payment.price + payment.bookingFee, payment.currency),
        travelerPayments = travelerPayment,
        bookingFee = formatCurrency(payment.bookingFee, payment.currency),
        totalDiscountPrice = couponPrice,
        couponDiscount = "-${formatCurrency(payment.couponPrice, payment.currency)}",
        pointDiscount = "-${formatCurrency(payment.pointPrice, payment.currency)}",
        totalPaymentPrice = formatCurrency(payment.paidPrice, payment.currency),
    )

    // Puts the sections together, with the reservation number taken from the booking id as a
    // string.
    return BookingDetailByWeldaLorPassViewData(
        reservationNumber = reservation,
        reservationInfo = reservePassInfo,
        howToUse = howToUse,
        travelersInfo = travelers,
        refundInfo = refundInfo,
        reservePersonInfo = resPerson,
        paymentInfo = paymentInfo
    )

}

/*
 * Builds the labelled rows that a booking detail screen shows for a rental car booking held in
 * TalneVanDTO. Each extension returns a list of KeyValueListAdapter items made from the DTO's
 * fields and Android string resources. Every list builder except getMimeRio adds its rows through
 * the private addKeyValue helper at the bottom of the file. That helper resolves the title string
 * and drops any row whose value is empty, so a section can end up shorter than its field count, or
 * empty. getMimeRio instead groups the reservation and per-driver sections into a
 * MimeRioActivity.DetailInfo, and getCancellationFeeText picks the refund policy whose time window
 * contains the current moment.
 */
package kr.co.belrato.waug.extensions.models.orders

import android.content.Context
import java.time.LocalDateTime
import formatters.OTABookingTextFormatter
import kr.co.belrato.core.common.utils.DateTimeUtils
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.order.payments.MimeRioActivity
import adapters.DetailInfoAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import formatter.PriceFormatter

/**
 * Rows come out in this order: reservation number, status, reservation date, car name. The status
 * row is left out when no branch matches. createdAt goes through LocalDateTime.parse, so it must
 * be an ISO local date-time without an offset, or a DateTimeParseException is thrown.
 */
fun TalneVanDTO.getReservationDetailKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    val keyValues = arrayListOf<KeyValueListAdapter.KeyValueItem>()

    keyValues.addKeyValue(context, StringResources.term_reservation_number, OTABookingTextFormatter.getReservationNumberText(this, context))

    // Refund state takes precedence: any refundStatus other than NONE picks the status label, even
    // when status is PAID or SENT.
    if (refundStatus == OTABookingDTO.RefundStatus.NONE) {
        when (status) {
            OTABookingDTO.BookingStatus.PAID -> { //결제취소요청전
                keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_waiting_for_reservation), ColorRes2.status_pending)
            }
            OTABookingDTO.BookingStatus.SENT -> { //예약완료
                // A SENT booking splits on isCompleteReservation, which chooses between the
                // completed label and colour and the confirmed ones.
                if (isCompleteReservation) {
                    keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_rental_car_complete_reservation), ColorRes2.status_completed)
                } else {
                    keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_confirm_reservation), ColorRes2.status_confirmed)
                }
            }

            else -> { /* 없음 */ }
        }
    } else {
        when (refundStatus) {
            // These four refund states are all shown with the same cancelling label in the pending
            // colour.
            OTABookingDTO.RefundStatus.REQUESTED, OTABookingDTO.RefundStatus.AGENT_REJECTED, OTABookingDTO.RefundStatus.AGENT_REFUNDED, OTABookingDTO.RefundStatus.PG_REFUND_FAILED -> {
                keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_refund_status_cancelling), ColorRes2.status_pending)
            }

            OTABookingDTO.RefundStatus.REFUNDED -> {
                keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_refund_status_cancelled), ColorRes2.status_inactive)
            }

            OTABookingDTO.RefundStatus.REJECTED -> {
                keyValues.addKeyValue(context, StringResources.term_reservation_status, context.getString(StringResources.term_refund_status_no_cancellation), ColorRes2.status_inactive)
            }

            else -> { /* 없음 */ }
        }
    }

    //예약일자
    keyValues.addKeyValue(context, StringResources.term_reservation_date, DateTimeUtils.formatDateTime(LocalDateTime.parse(createdAt), context, StringResources.format_reservation_date))
    keyValues.addKeyValue(context, StringResources.term_rental_car_name, rentalCar.name)

    return keyValues
}

/**
 * The contact rows come from the booking's member fields. Empty values are skipped, so the list
 * can hold anywhere from zero to three rows.
 */
fun TalneVanDTO.getReservationInfoKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    val keyValues = arrayListOf<KeyValueListAdapter.KeyValueItem>()

    keyValues.addKeyValue(context, StringResources.term_rental_car_driver_name, memberName)
    keyValues.addKeyValue(context, StringResources.term_phone_number, phoneNum)
    keyValues.addKeyValue(context, StringResources.term_email, email)

    return keyValues
}

fun TalneVanDTO.getPaymentInfoKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    val keyValues = arrayListOf<KeyValueListAdapter.KeyValueItem>()

    // payMethod is matched by exact, case-sensitive string. An unknown method maps to an empty
    // string, which addKeyValue drops, so the payment method row is then missing.
    keyValues.addKeyValue(context, StringResources.term_payment_method, when (payment.payMethod) {
        "toss" -> context.getString(StringResources.term_payment_toss)
        "naverPay" -> context.getString(StringResources.term_payment_naver_pay)
        "keyin" -> context.getString(StringResources.term_payment_keyin)
        "point" -> context.getString(StringResources.term_payment_point)
        else -> ""
    })
    keyValues.addKeyValue(context, StringResources.term_payment_price, PriceFormatter.withCurrency(PriceFormatter.formatPrice(payment.price)))
    // The leading minus makes the value non-empty, so both discount rows are always added. A
    // coupon or point amount of 0.0 still shows a row, prefixed with a minus.
    keyValues.addKeyValue(context, StringResources.term_coupon_discount, "-" + PriceFormatter.withCurrency(PriceFormatter.formatPrice(payment.couponPrice)))
    keyValues.addKeyValue(context, StringResources.term_point_discount, "-" + PriceFormatter.withCurrency(PriceFormatter.formatPrice(payment.pointPrice)))

    return keyValues
}

/**
 * Only the first traveler is treated as the representative driver. An empty list returns early,
 * because first() would throw NoSuchElementException on it.
 */
fun TalneVanDTO.getRepresentativeDriverInfoKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    if (travelers.isEmpty()) {
        return arrayListOf()
    }

    val representativeDriver = travelers.first()
    val keyValues = arrayListOf<KeyValueListAdapter.KeyValueItem>()

    keyValues.addKeyValue(context, StringResources.term_rental_car_driver_name, representativeDriver.name)
    keyValues.addKeyValue(context, StringResources.term_phone_number, representativeDriver.phone)
    keyValues.addKeyValue(context, StringResources.term_birth_date, representativeDriver.birth)
    keyValues.addKeyValue(context, StringResources.term_driver_license_type, representativeDriver.driverLicenseCode.name)

    return keyValues
}

/**
 * Scans refundPolicies in list order and returns the fee text of the first policy whose window
 * contains now, inclusive at both ends. When policies overlap, the earlier one wins. An empty
 * list, or no matching window, falls through to a formatted zero price.
 */
fun TalneVanDTO.getCancellationFeeText(): String {
    refundPolicies.forEach { rentalCarRefundPolicyDTO ->
        val startDateTime = LocalDateTime.parse(rentalCarRefundPolicyDTO.startDateTime)
        val endDateTime = LocalDateTime.parse(rentalCarRefundPolicyDTO.endDateTime)
        // now is read again on each pass, so different policies may be compared against slightly
        // different instants.
        val now = LocalDateTime.now()

        // Together, isEqual or isAfter form an inclusive start bound, and isEqual or isBefore form
        // an inclusive end bound.
        if ((now.isEqual(startDateTime) || now.isAfter(startDateTime))
            && (now.isEqual(endDateTime) || now.isBefore(endDateTime))) {
            return OTABookingTextFormatter.getRefundPolicyFeeText(rentalCarRefundPolicyDTO)
        }
    }

    return PriceFormatter.formatPrice(0.0)
}

/**
 * carInfo holds just the car name. The first section holds the reserver's contact details,
 * followed by one section per traveler, all under the same representative driver title. With no
 * travelers, only the reservation section is present. These rows are built with
 * OTABookingTextFormatter rather than the local addKeyValue, so whether empty values are skipped
 * depends on that formatter.
 */
fun TalneVanDTO.getMimeRio(context: Context): MimeRioActivity.DetailInfo {
    val carInfo = arrayListOf(rentalCar.name)
    val contactInfoList = arrayListOf<DetailInfoAdapter.DetailInfoItem>().apply {
        // 예약자 정보
        this.add(DetailInfoAdapter.DetailInfoItem(
            context.getString(StringResources.term_reservation_info),
            arrayListOf<KeyValueListAdapter.KeyValueItem>()
                .apply {
                    OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                        context, StringResources.term_reserver_name, memberName))
                    OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                        context, StringResources.term_phone_number, phoneNum))
                    OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                        context, StringResources.term_email, email))
                }
        ))

        // 운전자 정보: N명
        travelers.forEach {
            // Copies each traveler's fields into locals before that traveler's section is built.
            val driverName = it.name
            val driverPhone = it.phone
            val driverBirth = it.birth
            val driverLicenseType = it.driverLicenseCode.name

            this.add(DetailInfoAdapter.DetailInfoItem(
                context.getString(StringResources.term_representative_driver_info),
                arrayListOf<KeyValueListAdapter.KeyValueItem>()
                    .apply {
                        OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                            context, StringResources.term_rental_car_driver_name, driverName))
                        OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                            context, StringResources.term_phone_number, driverPhone))
                        OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                            context, StringResources.term_birth_date, driverBirth))
                        OTABookingTextFormatter.addKeyValueItem(this, OTABookingTextFormatter.createKeyValueItem(
                            context, StringResources.term_driver_license_type, driverLicenseType))
                    }
            ))
        }
    }

    return MimeRioActivity.DetailInfo(
        carInfo, contactInfoList, MimeRioActivity.ServiceType.RentalCar
    )
}

fun TalneVanDTO.getInsuranceKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    // A null bookingDetailInfo yields an empty list. Otherwise the list holds the insurance row,
    // which is skipped when the insurance name is empty.
    return bookingDetailInfo?.let {
        arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
            this.addKeyValue(context, StringResources.term_rental_car_insurance, it.insuranceName)
        }
    } ?: arrayListOf()
}

/**
 * Both rows read rentalCar.agency directly, so this section does not depend on bookingDetailInfo.
 */
fun TalneVanDTO.getAgencyInfoKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    return arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
        this.addKeyValue(context, StringResources.term_rental_car_agency_name, rentalCar.agency.name)
        this.addKeyValue(context, StringResources.term_address, rentalCar.agency.address)
    }
}

/**
 * The date row formats bookingDetailInfo.startDateTime. The location row is added only when
 * takeOverDelivery is non-null; inside that let, the inner it shadows the outer one.
 */
fun TalneVanDTO.getTakeOverKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    return bookingDetailInfo?.let {
        arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
            this.addKeyValue(context, StringResources.term_rental_car_date_time,
                DateTimeUtils.formatDateTime(it.startDateTime, context, StringResources.format_rental_car_date_time))
            it.takeOverDelivery?.let {
                this.addKeyValue(context, StringResources.term_location, it.location)
            }
        }
    } ?: arrayListOf()
}

/**
 * Mirrors getTakeOverKeyValues, but uses endDateTime and returnDelivery for the return leg.
 */
fun TalneVanDTO.getReturnKeyValues(context: Context): ArrayList<KeyValueListAdapter.KeyValueItem> {
    return bookingDetailInfo?.let {
        arrayListOf<KeyValueListAdapter.KeyValueItem>().apply {
            this.addKeyValue(context, StringResources.term_rental_car_date_time,
                DateTimeUtils.formatDateTime(it.endDateTime, context, StringResources.format_rental_car_date_time))
            it.returnDelivery?.let {
                this.addKeyValue(context, StringResources.term_location, it.location)
            }
        }
    } ?: arrayListOf()
}

// Adds a titled entry only when the value is not empty
private fun ArrayList<KeyValueListAdapter.KeyValueItem>.addKeyValue(context: Context, titleResId: Int, value: String,
                                                                    fontResId: Int = ColorRes2.text_default) {
    // isEmpty checks only for zero length, so a value made only of spaces still produces a row.
    if (value.isEmpty()) {
        return
    }

    // The value is shown in text_default unless the caller passes a status colour, as the status
    // rows do.
    this.add(KeyValueListAdapter.KeyValueItem(context.getString(titleResId), value, fontResId))
}

/*
 * Turns a rental-car booking into labelled rows and sections for its detail screens. Each
 * get*KeyValues method builds one independent list from the inherited booking fields (status,
 * refundStatus, payment, travelers, bookingDetailInfo) and routes every row through addKeyValue,
 * which drops empty values. getCancellationFeeText picks the refund policy whose window contains
 * the current time. getMimeRio builds a reservation-holder section plus one driver section per
 * traveler for the payment detail activity.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar

import android.app.Activity
import java.time.LocalDateTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.detail.bases.OTABookingModel
import kr.co.belrato.waug.model.rentarCar.reserves.TalneVanDetailModel
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.core.common.utils.DateTimeUtils as DateFormatUtil
import kr.co.belrato.waug.util.Util
import adapter.KeyValueAdapter
import adapter.SectionAdapter

/**
 * 상품 예약 건별 정보
 */
class TalneVanModel : OTABookingModel<TalneVanDetailModel>() {
    /**
     * Rows with an empty value are skipped, so callers can pass "" to suppress a row, as
     * getPaymentInfoKeyValues does for unknown pay methods. The value colour defaults to
     * black_three.
     */
    private fun addKeyValue(list: ArrayList<KeyValueAdapter.KeyValue>,
                            activity: Activity,
                            titleResId: Int,
                            value: String,
                            colorResId: Int = R.color.black_three) {
        if (value.isNotEmpty()) {
            list.add(KeyValueAdapter.KeyValue(activity.getString(titleResId), value, colorResId))
        }
    }

    fun getReservationDetailKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            addKeyValue(this, activity, R.string.order_id, getSellerBookingId(activity))
            // Without a refund, the booking status decides the row: PAID shows waiting in aqua,
            // and SENT shows complete or confirm depending on isCompleteReservation(). With a
            // refund, the refund state decides instead. Any other combination adds no status row.
            refundStatus.let { refundStatus ->
                if (refundStatus == OTABookingModel.RefundStatus.NONE) {
                    // 환불상태가 아닌경우
                    when (status) {
                        OTABookingModel.BookingStatus.PAID -> addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_waiting_for_reservation), R.color.aqua)
                        OTABookingModel.BookingStatus.SENT -> {
                            if (isCompleteReservation()) {
                                // 예약완료
                                addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_rental_car_complete_reservation), R.color.orangey_yellow)
                            } else {
                                // 예약확인
                                addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_confirm_reservation), R.color.lipstick)
                            }
                        }
                        else -> {}
                    }
                } else {
                    // 환불상태인경우
                    when (refundStatus) {
                        // All four in-progress or partially handled refund states share the
                        // cancelling label.
                        OTABookingModel.RefundStatus.REQUESTED, OTABookingModel.RefundStatus.AGENT_REJECTED, OTABookingModel.RefundStatus.AGENT_REFUNDED, OTABookingModel.RefundStatus.PG_REFUND_FAILED ->
                            addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_refund_status_cancelling) , R.color.aqua)
                        OTABookingModel.RefundStatus.REFUNDED -> addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_refund_status_cancelled) , R.color.pinkish_grey)
                        OTABookingModel.RefundStatus.REJECTED -> addKeyValue(this, activity, R.string.term_reservation_status, activity.getString(R.string.term_refund_status_no_cancellation) , R.color.pinkish_grey)
                        else -> {}
                    }
                }
            }

            // createdAt must be ISO-8601 local date-time text. Any other form throws here and
            // aborts the whole list.
            val createdAt = LocalDateTime.parse(this@TalneVanModel.createdAt)
            addKeyValue(this, activity, R.string.term_reservation_date, DateFormatUtil.format(createdAt, activity, R.string.format_full_year_month_date))
            addKeyValue(this, activity, R.string.term_rental_car_name, rentalCar.name)
        }
    }

    fun getTakeOverKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            // With no bookingDetailInfo the list is empty. The delivery row appears only when a
            // takeover delivery exists.
            bookingDetailInfo?.let { bookingDetailInfo ->
                addKeyValue(this, activity, R.string.term_rental_car_date, DateFormatUtil.format(bookingDetailInfo.startDateTime, activity, R.string.format_year_month_date_time))
                bookingDetailInfo.takeOverDelivery?.let { deliveryModel ->
                    addKeyValue(this, activity, R.string.term_delivery, deliveryModel.location)
                }
            }
        }
    }

    fun getReturnKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            // Mirrors getTakeOverKeyValues, but uses the end time and the return delivery.
            bookingDetailInfo?.let { bookingDetailInfo ->
                addKeyValue(this, activity, R.string.term_rental_car_date, DateFormatUtil.format(bookingDetailInfo.endDateTime, activity, R.string.format_year_month_date_time))
                bookingDetailInfo.returnDelivery?.let { deliveryModel ->
                    addKeyValue(this, activity, R.string.term_delivery, deliveryModel.location)
                }
            }
        }
    }

    fun getAgencyInfoKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            addKeyValue(this, activity, R.string.term_rental_car_agency_name, rentalCar.agency.name)
            addKeyValue(this, activity, R.string.goods_location, rentalCar.agency.address)
        }
    }

    fun getReservationInfoKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            addKeyValue(this, activity, R.string.term_rental_car_reservation_name, memberName)
            addKeyValue(this, activity, R.string.order_field_phone, phoneNum)
            addKeyValue(this, activity, R.string.mypage_modify_mail, email)
        }
    }

    fun getInsuranceKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            bookingDetailInfo?.let { bookingDetailInfo ->
                addKeyValue(this, activity, R.string.term_rental_car_insurance, bookingDetailInfo.insuranceName)
            }
        }
    }

    fun getRepresentativeDriverInfoKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            // Only the first traveler is listed here, and an empty travelers list yields an empty
            // result. getMimeRio, by contrast, adds a section for every traveler.
            if (travelers.isEmpty().not()) {
                travelers.first().let { travelerModel ->
                    addKeyValue(this, activity, R.string.term_rental_car_reservation_name, travelerModel.name)
                    addKeyValue(this, activity, R.string.order_field_phone, travelerModel.phone)
                    addKeyValue(this, activity, R.string.term_rental_car_reservation_birth, travelerModel.birth)
                    addKeyValue(this, activity, R.string.term_rental_car_reservation_driver_license, travelerModel.driverLicenseCode.name)
                }
            }
        }
    }

    fun getPaymentInfoKeyValues(activity: Activity): ArrayList<KeyValueAdapter.KeyValue> {
        return ArrayList<KeyValueAdapter.KeyValue>().apply {
            // Maps the stored pay-method code to a label. An unrecognised code becomes "", so
            // addKeyValue omits the payment-method row.
            val payMethod = when (payment.payMethod) {
                "toss" -> activity.getString(R.string.payment_way_toss)
                "keyin" -> activity.getString(R.string.payment_way_credit)
                "point" -> activity.getString(R.string.payment_point)
                "naverPay" -> activity.getString(R.string.payment_way_naverpay)
                else -> ""
            }
            addKeyValue(this, activity, R.string.order_payment_method, payMethod)
            // These amount strings are never empty, so all three rows always appear. The discount
            // rows appear even when the amount is zero.
            addKeyValue(this, activity, R.string.payment_total, "￦ ${Util.thousandComma(payment.price)}")
            addKeyValue(this, activity, R.string.term_coupon_discount, "-￦ ${Util.thousandComma(payment.couponPrice)}")
            addKeyValue(this, activity, R.string.term_used_point, "-￦ ${Util.thousandComma(payment.pointPrice)}")
        }
    }

    /**
     * 현재 시각이 속한 환불 정책의 취소 수수료
     */
    fun getCancellationFeeText(): String {
        // Uses the same inclusive window test as the rail model. Here a match returns the policy's
        // preformatted cancellationFeeAmountText, and only the no-match fallback formats a zero.
        refundPolicies.forEach {
            val policyStartAt = LocalDateTime.parse(it.startDateTime)
            val policyEndAt = LocalDateTime.parse(it.endDateTime)
            val today = LocalDateTime.now()
            if (!(today.isEqual(policyStartAt) || today.isAfter(policyStartAt))
                || !(today.isEqual(policyEndAt) || today.isBefore(policyEndAt))
            ) {
                return@forEach
            }
            return it.cancellationFeeAmountText
        }
        return Util.thousandComma(0.0)
    }

    override fun getMimeRio(activity: Activity): MimeRioActivity.ReservationDetail {
        // The screen title holds only the rental car's name.
        val items = arrayListOf(rentalCar.name)
        val sectionContentList = mutableListOf<SectionAdapter.Section>()

        // 예약자 정보
        ArrayList<KeyValueAdapter.KeyValue>().apply {
            val reservationSection = SectionAdapter.Section(
                title = activity.getString(R.string.term_reservation_info),
                contentList = this
            )

            add(createKeyValue(activity, R.string.term_reservation_name, memberName))
            add(createKeyValue(activity, R.string.order_field_phone, phoneNum))
            add(createKeyValue(activity, R.string.mypage_modify_mail, email))

            sectionContentList.add(reservationSection)
        }

        // 대표 운전자 정보
        travelers.forEach { traveler ->
            ArrayList<KeyValueAdapter.KeyValue>().apply {
                val representativeDriverSection = SectionAdapter.Section(
                    title = activity.getString(R.string.term_representative_driver_info),
                    contentList = this
                )

                add(createKeyValue(activity, R.string.term_rental_car_reservation_name, traveler.name))
                add(createKeyValue(activity, R.string.order_field_phone, traveler.phone))
                add(createKeyValue(activity, R.string.term_rental_car_reservation_birth, traveler.birth))
                add(createKeyValue(activity, R.string.term_rental_car_reservation_driver_license, traveler.driverLicenseCode.name))

                sectionContentList.add(representativeDriverSection)
            }
        }

        // Tagged as RentalCar so the detail activity can tell it apart from other booking types.
        return MimeRioActivity.ReservationDetail(
            titles = items,
            detailInfoList = sectionContentList,
            type = MimeRioActivity.BookingType.RentalCar
        )
    }
}

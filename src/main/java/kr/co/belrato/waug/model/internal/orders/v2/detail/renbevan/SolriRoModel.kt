/*
 * Adapts a rail booking from the shared booking model into a cancellation-fee string and a
 * reservation detail for the payment detail screen. cancellationFeeText scans refundPolicies for
 * the window that contains the current time. getMimeRio takes the title from the first reservation
 * item (reservation), then adds two sections. The first holds the member's own contact fields and
 * the second holds passenger data from bookingDetailInfo, with the birth date reformatted.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan

import android.app.Activity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.cart.renbevan.RenbevanCartParameter
import kr.co.belrato.waug.model.internal.orders.v2.detail.bases.OTABookingModel
import kr.co.belrato.waug.order.payments.MimeRioActivity
import kr.co.belrato.waug.util.Util
import adapter.KeyValueAdapter
import adapter.SectionAdapter

class SolriRoModel : OTABookingModel<RenbevanCartParameter>() {
    /**
     * Null when there is no booking detail or the item list is empty. Only the first item is used.
     */
    val reservation get() = bookingDetailInfo?.run {
        if (reservationItemList.isEmpty()) null else reservationItemList[0]
    }

    /**
     * 현재 시각이 속한 환불 정책의 취소 수수료
     */
    val cancellationFeeText: String get() {
        // Returns the fee of the first policy whose window contains now, with both ends inclusive.
        // With a start of 10:00 and an end of 12:00, a current time of exactly 12:00 still
        // matches, while 12:00:01 skips to the next policy.
        refundPolicies.forEach {
            // LocalDateTime.parse accepts only ISO-8601 local date-time text, and a value in any
            // other form throws DateTimeParseException, which is not caught here.
            val policyStartAt = LocalDateTime.parse(it.startDateTime)
            val policyEndAt = LocalDateTime.parse(it.endDateTime)
            val today = LocalDateTime.now()
            if (!(today.isEqual(policyStartAt) || today.isAfter(policyStartAt))
                || !(today.isEqual(policyEndAt) || today.isBefore(policyEndAt))
            ) {
                return@forEach
            }
            return Util.thousandComma(it.cancellationFeeAmount)
        }
        // Reached when refundPolicies is empty or no window covers the current time, so the fee
        // shown falls back to zero.
        return Util.thousandComma(0.0)
    }

    override fun getMimeRio(activity: Activity): MimeRioActivity.ReservationDetail {
        // Always holds exactly two titles, departure then arrival, with empty strings standing in
        // when there is no reservation item.
        val items = arrayListOf(
            reservation?.departureStationName ?: "",
            reservation?.arrivalStationName ?: ""
        )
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
        // 코레일 대표자 정보
        ArrayList<KeyValueAdapter.KeyValue>().apply {
            val renbevanSection = SectionAdapter.Section(
                title = activity.getString(R.string.term_representative_passenger_info),
                contentList = this
            )
            // Null or empty birth dates pass through unchanged. Otherwise compact text such as
            // 19900105 becomes 1990-01-05, and text that fails to parse as yyyyMMdd is shown raw
            // instead of failing the screen.
            val birthDate = try {
                if (bookingDetailInfo?.birthDate.isNullOrEmpty()) {
                    bookingDetailInfo?.birthDate
                } else {
                    bookingDetailInfo?.birthDate?.let {
                        DateTimeFormatter.ofPattern("yyyy-MM-dd").format(
                            DateTimeFormatter.ofPattern("yyyyMMdd").parse(it)
                        )
                    }
                }
            } catch (e: Exception) {
                bookingDetailInfo?.birthDate
            }
            add(createKeyValue(activity, R.string.term_representative_passenger_name, bookingDetailInfo?.passengerName))
            add(createKeyValue(activity, R.string.term_birthday, birthDate))
            add(createKeyValue(activity, R.string.order_field_phone, bookingDetailInfo?.phone))
            add(createKeyValue(activity, R.string.login_email, bookingDetailInfo?.email))
            sectionContentList.add(renbevanSection)
        }

        return MimeRioActivity.ReservationDetail(
            titles = items,
            detailInfoList = sectionContentList,
            type = MimeRioActivity.BookingType.Renbevan
        )
    }
}

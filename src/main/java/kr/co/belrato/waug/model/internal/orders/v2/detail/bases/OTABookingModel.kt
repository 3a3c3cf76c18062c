/*
 * Holds one booking's data as a generic base, with bookingDetailInfo carrying the type-specific
 * part T, and turns its booking and refund states into display values. getStatusRes checks
 * refundStatus first. Only when that is NONE does the booking status choose the label, and a SENT
 * booking then asks isCompleteReservation, which compares endDate with today. getSellerBookingId
 * and the createKeyValue and add helpers prepare strings for screens, while subclasses build the
 * screen object in getMimeRio. The nested enums map lowercase wire strings to states through
 * SerializedName.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.bases

import android.app.Activity
import android.content.Context

import com.google.gson.annotations.SerializedName

import java.time.LocalDate

import kr.co.belrato.waug.R
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO as RentalCarDetailModel
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.detail.WADetailRoomModel
import kr.co.belrato.waug.order.payments.MimeRioActivity

import info.InfoRow

abstract class OTABookingModel<T> {
    var id: Long = 0

    var sellerId: Long = 0
    var agentId: Int = 0
    var memberId: Long = 0
    var cartId: Long = 0

    var bookingNum: String = ""
    var sellerBookingId: String = ""
    var sellerBookingItemId: String = ""

    /**
     * A null status or refundStatus falls through to notFoundCallback in getStatusRes and counts
     * as not complete in isCompleteReservation.
     */
    var status: BookingStatus? = BookingStatus.WAIT
    var refundStatus: RefundStatus? = RefundStatus.NONE

    var isMobile: Boolean = false

    var memberName: String = ""
    var phoneNum: String = ""
    var email: String = ""
    var countryCode: String = ""
    var localeCode: String = ""
    var userAgent: String = ""

    var title: String = ""

    var saleCurrency: String = ""
    var extraPersonFee: Double = 0.0
    var originalPrice: Double = 0.0
    var salePrice: Double = 0.0

    var refundAmount: Double = 0.0
    var agentRefundAmount: Double = 0.0

    var startDate: String = ""
    /**
     * Must be a yyyy-MM-dd date before isCompleteReservation runs; an empty or other unparsable
     * value makes LocalDate.parse throw.
     */
    var endDate: String = ""

    // fields for view
    var refundable: Boolean = false // 환불 가능 여부
    var refundRequestable: Boolean = false // 환불 신청 가능 여부

    // 어드민에서 등록한 예약 상태 텍스트
    var operatorMsg: String = ""

    var createdAt: String = ""
    var updatedAt: String = ""

    var refundPolicies: ArrayList<RefundPolicyModel> = arrayListOf()

    var travelers: ArrayList<TravelerModel> = arrayListOf()

    var accommodation: WAccommodationModel = WAccommodationModel()
    var room: WADetailRoomModel = WADetailRoomModel()
    var rentalCar: RentalCarDetailModel = RentalCarDetailModel()

    var payment: PaymentModel = PaymentModel()

    var type: String = ""

    /**
     * Null until filled, so readers must handle its absence.
     */
    var bookingDetailInfo: T? = null

    fun getStatusRes(
            resourceCallback: (text: Int, color: Int) -> Unit,
            notFoundCallback: () -> Unit,
    ) {
        // Any refund state other than NONE overrides the booking status, so a PAID booking with a
        // REQUESTED refund shows the cancelling label, not waiting-for-reservation.
        if (refundStatus == RefundStatus.NONE) {
            when(status) {
                BookingStatus.PAID -> resourceCallback(R.string.term_waiting_for_reservation, R.color.aqua)
                BookingStatus.SENT -> {
                    // A SENT booking shows boarding-complete only once today is past endDate; on
                    // the end date itself it still shows confirm-reservation.
                    if (isCompleteReservation()) resourceCallback(R.string.term_boarding_complete, R.color.orangey_yellow)
                    else resourceCallback(R.string.term_confirm_reservation, R.color.lipstick)
                }
                else -> notFoundCallback()
            }

        } else {
            when(refundStatus) {
                // Four in-progress or interrupted refund states share one cancelling label and
                // colour.
                RefundStatus.REQUESTED, RefundStatus.AGENT_REJECTED, RefundStatus.AGENT_REFUNDED, RefundStatus.PG_REFUND_FAILED -> resourceCallback(R.string.term_refund_status_cancelling, R.color.aqua)
                RefundStatus.REFUNDED -> resourceCallback(R.string.term_refund_status_cancelled, R.color.warm_grey)
                RefundStatus.REJECTED -> resourceCallback(R.string.term_refund_status_no_cancellation, R.color.pinkish_grey)
                else -> notFoundCallback()
            }
        }
    }

    /*
    *
    * 여행이 완료되었는지 여부를 반환 합니다.
    * 여행 마지막 날이 오늘 날짜보다 이전이고 예약 상태가 결제완료 & 예약완료 상태이며 환불 진행중이 아닌 경우임.
    * */
    fun isCompleteReservation(): Boolean {
        // isAfter is strict, so the last day itself is not complete. The parse runs before the
        // status checks, so a bad endDate throws even for a WAIT booking.
        return LocalDate.now().isAfter(LocalDate.parse(endDate))
            && ((status == BookingStatus.PAID || status == BookingStatus.SENT) && refundStatus == RefundStatus.NONE)
    }

    // UI에서 사용되는 값만 들어가 있는 객체를 반환
    abstract fun getMimeRio(activity: Activity): MimeRioActivity.ReservationDetail

    /**
     * The member add accepts only non-null rows, so calls passing a nullable KeyValue resolve
     * here; a null is skipped and a value reaches the member add.
     */
    protected fun ArrayList<InfoRow.KeyValue>.add(keyValue: InfoRow.KeyValue?) {
        keyValue?.let { add(it) }
    }

    /**
     * Returns null for a null or empty value, so with the add above an empty field yields no row
     * instead of a blank one.
     */
    protected fun createKeyValue(activity: Activity, titleResId: Int, value: String?): InfoRow.KeyValue? {
        return if(value.isNullOrEmpty()) null
        else InfoRow.KeyValue(activity.getString(titleResId), value)
    }

    /**
     * Shows waiting-for-issuance only for a paid, unrefunded booking still lacking a seller id;
     * otherwise the raw id is returned, even if empty.
     */
    fun getSellerBookingId(context: Context): String {

        val isWaitingIssuance = status == BookingStatus.PAID
            && refundStatus == RefundStatus.NONE
            && sellerBookingId.isEmpty()

        return if(isWaitingIssuance) context.getString(R.string.term_waiting_for_issuance) else sellerBookingId
    }

    enum class BookingStatus(val text: String) {
        // 유효 시간이 지남
        @SerializedName("expired")
        EXPIRED("만료"),

        // 결제 대기
        @SerializedName("wait")
        WAIT("결제 대기"),

        // 결제 완료
        @SerializedName("paid")
        PAID("결제 완료"),

        // 예약 완료
        @SerializedName("sent")
        SENT("예약 완료")
    }

    /**
     * Only NONE means no refund activity in this class; every other value blocks the status-based
     * paths.
     */
    enum class RefundStatus {
        // 취소 기록 없음
        @SerializedName("none")
        NONE,

        // 환불 대기중
        @SerializedName("requested")
        REQUESTED,

        // 환불 거절
        @SerializedName("agentRejected")
        AGENT_REJECTED,

        // 대행사 환불 완료
        @SerializedName("agentRefunded")
        AGENT_REFUNDED,

        // 환불 완료
        @SerializedName("refunded")
        REFUNDED,

        // 에러
        @SerializedName("pgRefundFailed")
        PG_REFUND_FAILED,

        // 환불 불가
        @SerializedName("rejected")
        REJECTED
    }
}

/*
 * Holds one booking as Gson deserializes it from the orders response: buyer and seller
 * identifiers, prices in sale and payment currency, refund policies, travelers, and per-product
 * sections for accommodation, room, rental car and a generic detail of type T. Every field is
 * mutable with a non-null default except status, refundStatus and bookingDetailInfo, which may be
 * null. The nested enums map wire strings to constants through SerializedName, not through their
 * constant names. The only logic is isCompleteReservation, which combines endDate, status and
 * refundStatus.
 */
package kr.co.belrato.core.data.model.response.orders.v2.details.bases

import com.google.gson.annotations.SerializedName

import java.time.LocalDate

import java.util.ArrayList

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO

/**
 * T types only bookingDetailInfo, so one class can carry different product-specific detail
 * payloads while the shared fields stay the same.
 */
open class OTABookingDTO<T> {

    var id: Long = 0L
    var type: String = ""
    var bookingNum: String = ""
    // 공급업체 아이디
    var sellerId = 0L
    // 공급업체 예약 번호
    var sellerBookingId = ""
    // 공급업체 예약 아이템 아이디
    var sellerBookingItemId = ""
    var memberId: Long = 0L
    var cartId: Long = 0L
    // 예약 상태
    var status: BookingStatus? = BookingStatus.WAIT
    /**
     * Both status enums are nullable because Gson yields null for a wire value missing from the
     * SerializedName list; a null status or refundStatus makes isCompleteReservation return false.
     */
    var refundStatus: RefundStatus? = RefundStatus.NONE
    var memberName: String = ""
    var phoneNum: String = ""
    var email: String = ""
    var countryCode: String = ""
    var localeCode: String = ""
    var userAgent: String = ""
    var title: String = ""
    // 결제 통화
    var paymentCurrency: String = ""
    // 판매 통화
    var saleCurrency: String = ""
    var paymentPrice = 0.0
    var salePrice = 0.0
    var originalPrice = 0.0
    var extraPersonFee = 0.0
    var supplierCurrencySalePrice = 0.0
    var refundable = false
    var refundRequestable = false
    var refundAmount = 0.0
    var startDate: String = ""
    var endDate: String = ""
    var operatorMsg: String = ""
    // 환불정책 정보
    var refundPolicies: ArrayList<RefundPolicy> = arrayListOf()
    // 여행자 정보
    var travelers: ArrayList<Traveler> = arrayListOf()
    // 생성일
    var createdAt: String = ""
    // 변경일
    var updatedAt: String = ""
    // 예약 대행사 아이디
    var agentId = 0
    // 대행사 환불금액
    var agentRefundAmount = 0.0
    // 모바일 여부
    var isMobile: Boolean = false

    // 상품별 정보
    var accommodation: AccommodationDTO = AccommodationDTO()
    var room: AccommodationDetailRoomDTO = AccommodationDetailRoomDTO()
    var rentalCar: RentalCarDetailDTO = RentalCarDetailDTO()
    /**
     * Stays null unless the payload includes detail data for T.
     */
    var bookingDetailInfo: T? = null
    // 결제 관련 정보
    var payment: PaymentDTO = PaymentDTO()
    var bookingLabel: BookingLabelDTO = BookingLabelDTO()

    /**
     * text holds the Korean display label; the JSON value comes from SerializedName, so renaming a
     * constant does not change parsing.
     */
    enum class BookingStatus(val text: String) {
        @SerializedName("expired") EXPIRED("만료"),
        @SerializedName("wait") WAIT("결제 대기"),
        @SerializedName("paid") PAID("결제 완료"),
        @SerializedName("sent") SENT("예약 완료"),
    }

    enum class RefundStatus {
        @SerializedName("none") NONE, // 미신청
        @SerializedName("requested") REQUESTED, // 신청 요청
        @SerializedName("agentRejected") AGENT_REJECTED,
        @SerializedName("agentRefunded") AGENT_REFUNDED,
        @SerializedName("refunded") REFUNDED,
        @SerializedName("pgRefundFailed") PG_REFUND_FAILED,
        @SerializedName("rejected") REJECTED,
    }

    class RefundPolicy {
        var id: Long = 0L
        var type: String = ""
        var startDateTime: String = ""
        var endDateTime: String = ""
        var refundAmount = 0.0
        var refundCurrency: String = ""

        // 취소 수수료(%)
        var cancellationFee: Double = 0.0

        // 취소 수수료(금액)
        var cancellationFeeAmount = 0.0
    }

    class Traveler {
        var id: Long = 0L
        var leader: Boolean = false
        var type: String = ""
        var title: String = ""
        var firstName: String = ""
        var lastName: String = ""
        var phone: String = ""
        var email: String = ""
        var birth: String = ""
        /**
         * -1 is the default when the payload has no age.
         */
        var age = -1
        var country: String = ""

        var driverLicenseCode = DriverLicenseCode()
        /**
         * Puts the last name first; with withSpace false the two parts are joined directly, the
         * same result as getName.
         */
        fun getFullName(withSpace: Boolean = true) = if (withSpace) "$lastName $firstName" else "$lastName$firstName"
        /**
         * The name property declared below uses JvmName because its default getter would clash on
         * the JVM with this getName function.
         */
        fun getName() = lastName + firstName

        /** [getName] under the property name the rental car driver lists read. */
        @get:JvmName("nameValue") val name: String get() = getName()

        class DriverLicenseCode {
            var code: String = ""
            var name: String = ""
        }
    }

    /** [isCompleteReservation] under the property name the booking rows read. */
    @get:JvmName("isCompleteReservationValue") val isCompleteReservation: Boolean get() = isCompleteReservation()

    /**
     * endDate must be an ISO yyyy-MM-dd string, since LocalDate.parse throws on anything else,
     * including the empty default. isAfter is strict, so a booking ending today is not complete
     * yet, while one that ended yesterday with status SENT and refund NONE is.
     */
    fun isCompleteReservation(): Boolean {
        return LocalDate.now().isAfter(LocalDate.parse(this.endDate)) &&
            (this.status == BookingStatus.PAID || this.status == BookingStatus.SENT) && this.refundStatus == RefundStatus.NONE
    }
}

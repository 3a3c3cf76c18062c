/*
 * Models a booking record whose type-specific details sit in the generic `bookingDetailInfo` of
 * type `T`. Gson's `@SerializedName` maps the lowercase wire values onto the two status enums.
 * `isCompleteReservation` checks three things: the stay date has passed, payment went through and
 * no refund exists. `getSellerBookingId` swaps in a localized placeholder while a paid booking
 * still has no seller ID.
 */
package kr.co.belrato.waug.model.internal

import android.app.Activity
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.detail.WADetailRoomModel
import kr.co.belrato.waug.model.waus.reserves.WBookingRefundPolicyModel
import kr.co.belrato.waug.model.waus.reserves.WPaymentModel
import kr.co.belrato.waug.model.waus.reserves.WTravelerModel

open class OTABookingModel<T> {
    var id: Long = 0
    var cartId: Long = 0
    var memberId: Long = 0
    var bookingNum: String = ""
    var agentId: Int = 0
    var sellerId: Long = 0
    var sellerBookingId: String = ""
    var sellerBookingItemId: String = ""
    var status: BookingStatus? = BookingStatus.WAIT
    var refundStatus: RefundStatus? = RefundStatus.NONE
    var memberName: String = ""
    var phoneNum: String = ""
    var email: String = ""
    var countryCode: String = ""
    var localeCode: String = ""
    var userAgent: String = ""
    var title: String = ""
    var saleCurrency: String = ""
    var originalPrice: Double = 0.0
    var salePrice: Double = 0.0
    var startDate: String = ""
    var endDate: String = ""
    var refundable: Boolean = false
    var refundRequestable: Boolean = false
    var operatorMsg: String = ""
    var isMobile: Boolean = false
    var createdAt: String = ""
    var updatedAt: String = ""

    var extraPersonFee: Double = 0.0
    var refundAmount: Double = 0.0
    var agentRefundAmount: Double = 0.0

    var refundPolicies: ArrayList<WBookingRefundPolicyModel> = arrayListOf()
    var travelers: ArrayList<WTravelerModel> = arrayListOf()
    var accommodation: WAccommodationModel = WAccommodationModel()
    var room: WADetailRoomModel = WADetailRoomModel()
    var payment: WPaymentModel = WPaymentModel()
    /**
     * Stays null until a subclass or the deserializer supplies the detail object for type `T`.
     */
    var bookingDetailInfo: T? = null

    var type: String = ""

    /**
     * The constructor `text` holds a display label for each status. The serialized name decides
     * how each value is read from data.
     */
    enum class BookingStatus(val text: String) {
        @SerializedName("expired") EXPIRED("만료"),
        @SerializedName("wait") WAIT("결제 대기"),
        @SerializedName("paid") PAID("결제 완료"),
        @SerializedName("sent") SENT("예약 완료"),
    }

    enum class RefundStatus {
        @SerializedName("none") NONE,
        @SerializedName("requested") REQUESTED,
        @SerializedName("agentRejected") AGENT_REJECTED,
        @SerializedName("agentRefunded") AGENT_REFUNDED,
        @SerializedName("refunded") REFUNDED,
        @SerializedName("pgRefundFailed") PG_REFUND_FAILED,
        @SerializedName("rejected") REJECTED,
    }

    fun isCompleteReservation(): Boolean {
        // `LocalDate.parse` needs an ISO `yyyy-MM-dd` string. An empty or otherwise formatted
        // `endDate` throws instead of returning false. Because `isAfter` is strict, the booking
        // counts only from the day after `endDate`.
        if (!LocalDate.now().isAfter(LocalDate.parse(endDate)))
            return false

        // `status` is nullable, and null fails this check just like `WAIT` or `EXPIRED`.
        if (status != BookingStatus.PAID && status != BookingStatus.SENT)
            return false

        // Any refund state other than `NONE` disqualifies the booking, including `REJECTED` and
        // `PG_REFUND_FAILED`.
        if (refundStatus != RefundStatus.NONE)
            return false

        return true
    }

    fun getSellerBookingId(activity: Activity): String {
        // The placeholder shows only when the booking is paid, not refunded and has no ID. A
        // `SENT` booking with an empty ID returns the empty string.
        return if (status == BookingStatus.PAID && refundStatus == RefundStatus.NONE && sellerBookingId.isEmpty()) {
            activity.getString(R.string.term_waiting_for_issuance)
        } else {
            sellerBookingId
        }
    }
}

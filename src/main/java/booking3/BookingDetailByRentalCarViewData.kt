/*
 * Holds the display data for one rental car booking, split into nested immutable data classes, one
 * per section. Values arrive already formatted as strings or Compose AnnotatedString (imported as
 * Info), so nothing here computes or validates; only the nullable fields may be omitted.
 */
package booking3

import booking.calendar.CalendarIntentViewData
import androidx.compose.ui.text.AnnotatedString as Info
import status.StatusType
import com.google.android.gms.maps.model.LatLng

data class BookingDetailByRentalCarViewData(
    val status: Status,
    val reservationNumber: ReservationNumber,
    val reservationInfo: ReservationInfo,
    val buyerInfo: BuyerInfo,
    val representativeDriverInfo: RepresentativeDriverInfo,
    val address: Address,
    val paymentInfo: PaymentInfo,
    val refundInfo: RefundInfo
) {

    data class Status(
        val title: String,
        val type: StatusType
    )

    data class ReservationNumber(
        val bookingId: String
    )

    /**
     * The delivery locations, operator message and calendar data are nullable; every other field
     * is required.
     */
    data class ReservationInfo(
        val reservationDate: String, // 예약일
        val carName: String, // 차량
        val insuranceName: String, // 보험
        val takeDateTime: String, // 인수 시간
        val takeDeliveryLocation: String?,
        val returnDateTime: String, // 반납 시간
        val returnDeliveryLocation: String?,
        val operatorMsg: String?,
        val agencyTel: String,
        val agencyId: Long,
        val calendarIntentData: CalendarIntentViewData?
    )

    data class BuyerInfo(
        val memberName: String, // 예약자명
        val phoneNum: String, // 예약자 휴대폰번호
        val email: String // 이메일
    )

    /**
     * No driver count is enforced, so the list may be empty.
     */
    data class RepresentativeDriverInfo(
        val drivers: List<DriverInfo>
    ) {
        data class DriverInfo(
            val name: String,
            val phone: String,
            val birth: String,
            val driverLicense: String
        )
    }

    /**
     * The address text may be null, but coordinates are always required.
     */
    data class Address(
        val address: String?,
        val location: LatLng
    )

    /**
     * Amounts are preformatted strings, so totals are not recomputed from their parts here.
     */
    data class PaymentInfo(
        val totalPrice: String,
        val totalDiscountPrice: String,
        val couponDiscount: String,
        val usedPoint: String,
        val totalPaymentPrice: String
    )

    /**
     * buttonText may be null regardless of isEnable.
     */
    data class RefundInfo(
        val buttonText: String?,
        val isEnable: Boolean,
        val refundDialog: RefundDialog,
        val messagesByRefundCancelling: List<Info>,
        val refundInfos : List<Item>,
    ) {
        data class RefundDialog(
            val cancelFee: String,
            val cancelInfos : List<Info>
        )

        /**
         * Pairs a main line with a secondary line, both as styled text.
         */
        data class Item(
            val info: Info,
            val subInfo : Info,
        )
    }
}

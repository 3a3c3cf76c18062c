/*
 * Holds the read-only data for an activity order's history detail, with nested records for status,
 * reservation, buyer, address, payment and refund. The address, refund info and refund detail
 * sections are nullable and may be absent. Prices and dates are kept as strings, so no arithmetic
 * or formatting happens here.
 */
package app.orderhistory

import booking.calendar.CalendarIntentViewData
import com.google.android.gms.maps.model.LatLng
import status.StatusType

data class OrderHistoryDetailByActivityViewData(
    val orderNumber: String,
    val status: Status,
    val reservationNumber: ReservationNumber,
    val reserveInfo: ReservationInfo,
    val buyerInfo: BuyerInfo,
    val address: Address?,
    val paymentInfo: PaymentInfo,
    val refundInfo: RefundInfo?,
    val refundDetail: RefundDetail?
) {

    data class Status(
        val title: String,
        val type: StatusType
    )

    data class ReservationNumber(
        val orderId: String
    )

    /**
     * calendarIntentViewData is always present, while isShowAddCalenderButton is a separate flag.
     */
    data class ReservationInfo(
        val activityId: Long,
        val title: String,
        val options: List<Option>,
        val additionalTimeOption: String?,
        val additionalInputOption: String?,
        val useDate: String,
        val changeLog: String,
        val raldeNix: RaldeNix?,
        val pdfVoucher: PdfVoucher?,
        val calendarIntentViewData: CalendarIntentViewData,
        val isShowAddCalenderButton: Boolean
    ) {
        data class Option(
            val option: String,
            val subOptions: List<String>
        )

        /**
         * orderId here is a Long, while ReservationNumber.orderId is a String.
         */
        data class RaldeNix(
            val orderNumber: String,
            val orderId: Long,
            val activityId: Long
        )

        data class PdfVoucher(
            val voucherFiles: List<String>,
            val activityName: String
        )
    }

    /**
     * Holds one primary group plus any number of further groups, each a label with title and value
     * pairs; an empty detailInfos list leaves only the primary group.
     */
    data class BuyerInfo(
        val infos: Infos,
        val detailInfos: List<Infos>
    ) {

        data class Infos(
            val label: String,
            val infos: List<Info>
        ) {
            data class Info(
                val title: String,
                val value: String
            )
        }

    }

    /**
     * Both fields are nullable, so an Address can exist with neither text nor coordinates.
     */
    data class Address(
        val address: String?,
        val location: LatLng?
    )

    /**
     * totalDiscountPrice can be null, while discountBreakdown is a non-null list that may be
     * empty.
     */
    data class PaymentInfo(
        val paymentDateTime: String,
        val salePrice: String,
        val optionBreakdown: List<BreakdownItem>,
        val totalDiscountPrice: String?,
        val discountBreakdown: List<BreakdownItem>,
        val payMethod: String,
        val finalPaymentPrice: String,
        val hasOrderOptionItems: Boolean
    ) {
        data class BreakdownItem(
            val label: String,
            val price: String
        )
    }

    data class RefundInfo(
        val refundStatus: String,
        val refundPolicy: String,
        val isCombinedWithRenbevan: Boolean
    )

    data class RefundDetail(
        val cancellationFeePrice: String,
        val refundPrice: String,
        val refundPoint: String
    )
}

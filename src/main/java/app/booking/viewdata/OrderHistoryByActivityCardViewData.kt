/*
 * Immutable value holder for one activity card in order history, holding the same fields as the
 * booking card plus payment details, optional refund details and order-option flags. Nested types
 * group the money figures as strings.
 */
package app.booking.viewdata

import app.booking.status.BookingStatus
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData

data class OrderHistoryByActivityCardViewData(
    val orderGoodsId: Long,
    val activityId: Long,
    val status: BookingStatus,
    val reserveInfo: ReservationItem.Activity2,
    val isCombinedWithRenbevan: Boolean,
    val voucherInfo: VoucherInfoViewData,
    val calendarIntentViewData: CalendarIntentViewData?,
    val paymentDetails: PaymentDetails,
    val refundDetails: RefundDetails?,
    val hasOrderOptionItems: Boolean,
    val isCommentWritable: Boolean?,
) {
    /**
     * Used by the nullable refundDetails field, so a card may carry no refund breakdown.
     */
    data class RefundDetails(val cancellationFeePrice: String, val refundPrice: String, val refundPoint: String)
    data class PaymentDetails(
        val totalPrice: String,
        val totalDiscount: String,
        val discountDetails: List<DiscountDetail>,
    ) {
        /**
         * Each discount line pairs a label with an amount kept as a string.
         */
        data class DiscountDetail(val label: String, val amount: String)
    }
}

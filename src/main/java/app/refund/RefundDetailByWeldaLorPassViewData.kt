/*
 * Immutable refund detail data that combines booking, payment and refund sections with an optional
 * refund button.
 */
package app.refund

data class RefundDetailByWeldaLorPassViewData(
    val title: String,
    val bookingInfo: BookingInfo,
    val paymentInfo: PaymentInfo,
    val refundInfo: RefundInfo,
    val refundButton: RefundButton?,
) {
    data class BookingInfo(
        val refundMessage: String?,
        val ticketName: String,
        val ticketInfo: String,
        val travelers: List<Any>,
    )

    data class PaymentInfo(
        val infos: List<Any>,
        val totalPrice: String,
        val usedPoint: String,
        val paymentPrice: String,
        val excludeReservationFeeMessage: String?,
    )

    /**
     * Every amount is a String, so no fee or refund arithmetic is done here.
     */
    data class RefundInfo(
        val paymentPrice: String,
        val usedPoint: String,
        val cancellationFee: String,
        val refundPrice: String,
        val refundPoint: String,
    )

    data class RefundButton(
        val isAuto: Boolean,
    )
}

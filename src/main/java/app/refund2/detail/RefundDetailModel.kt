package app.refund2.detail

/**
 * A PTP booking's refund detail as the refund screen shows it: the legs with each traveler's
 * refund, then the payment and refund amounts, all as ready-made text.
 */
data class RefundDetailModel(
    val legs: List<Leg>,
    val paymentInfo: PaymentInfo,
) {
    data class Leg(
        val departure: String,
        val route: String,
        val segments: List<Segment>,
    )

    data class Segment(
        val route: String,
        val travelers: List<Traveler>,
    )

    data class Traveler(
        val name: String,
        val refundPrice: String,
    )

    data class PaymentInfo(
        val bookingFee: String,
        val couponDiscount: String,
        val paymentPrice: String,
        val paidPoint: String,
        val paidPrice: String,
        val cancellationFee: String,
        val refundAmount: String,
        val refundPoint: String,
    )
}

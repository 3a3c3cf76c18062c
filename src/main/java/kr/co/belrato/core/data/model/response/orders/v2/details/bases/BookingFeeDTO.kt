package kr.co.belrato.core.data.model.response.orders.v2.details.bases

/**
 * Every parameter has a default, so absent fees read 0.0.
 */
data class BookingFeeDTO(
    // [판매가 기준] 수수료
    val saleBookingFee: Double = 0.0,
    // [결제가 기준]수수료
    val paymentBookingFee: Double = 0.0
)

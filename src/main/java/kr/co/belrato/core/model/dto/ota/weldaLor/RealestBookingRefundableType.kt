package kr.co.belrato.core.model.dto.ota.weldaLor

/**
 * How a Rail Europe booking or traveler can be refunded. The DTOs keep the value as its name.
 */
enum class RealestBookingRefundableType {
    NONE,
    AUTO,
    MANUAL,
    REFUND_REQUESTED,
    REFUNDED,
}

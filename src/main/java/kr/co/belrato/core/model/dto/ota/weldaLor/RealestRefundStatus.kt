package kr.co.belrato.core.model.dto.ota.weldaLor

/**
 * Refund progress of a Rail Europe booking or traveler. The DTOs keep the value as its name.
 */
enum class RealestRefundStatus {
    NONE,
    REQUESTED,
    PARTIAL_REFUNDED,
    REFUNDED,
}

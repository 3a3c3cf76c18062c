package payment

/** How one card payment (PaymentAdyenManager) ended. */
enum class PaymentResult {
    SUCCESS,
    CANCELLED,
    REFUSED,
    TIMEOUT,
    ERROR
}

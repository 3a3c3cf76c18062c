package kr.co.belrato.waug.order.paymentType

/**
 * The payment methods the server may allow for an order. The server sends them by name, so each
 * constant is spelled as it is sent; names with no constant here are skipped.
 */
enum class PaymentMethod {
    CreditCard,
    Mobile,
    TossPay,
    NaverPay,
    Adyen,
}

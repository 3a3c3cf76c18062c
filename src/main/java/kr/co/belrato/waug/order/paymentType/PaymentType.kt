package kr.co.belrato.waug.order.paymentType

/** The payment method chosen on the payment screen; NONE_SELECT until the user picks one. */
enum class PaymentType {
    NONE_SELECT,
    CREDIT_KEYIN,
    TELEDIT,
    TOSS,
    NAVERPAY,
    ADYEN,
    NO_CHARGE,
}

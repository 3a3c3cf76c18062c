/*
 * Immutable view data for a payment summary, pairing a header total with an order price breakdown
 * and a total price block.
 */
package checkout.defaults

import orderprice.OrderPriceViewData

data class PaymentInfoViewData(
    val header: Header,
    val orderPrice: OrderPriceViewData,
    val totalPrice: TotalPrice
) {
    data class Header (
        val paymentTotalPrice: String,
    )

    /**
     * Holds a total string and a payment total string, plus the currency-mismatch flag and the
     * payment currency.
     */
    data class TotalPrice (
        val totalPrice: String,
        val paymentTotalPrice: String,
        val isDifferentPaymentAndUserCurrency: Boolean,
        val paymentCurrency: String
    )
}

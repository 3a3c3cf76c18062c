/*
 * Holds the display values for an order statement: prices and payment time are pre-formatted
 * strings.
 */
package app.order.statement

data class OrderStatementViewData(
    val orderNumber: String,
    val buyerName: String,
    val goods: List<Goods>,
    val paymentDateTime: String,
    val payMethod: String,
    val salePrice: String,
    val finalPaymentPrice: String,
    val totalDiscountPrice: String,
) {
    /**
     * Each item is identified by id and shown by title only.
     */
    data class Goods(
        val id: Long,
        val title: String,
    )
}

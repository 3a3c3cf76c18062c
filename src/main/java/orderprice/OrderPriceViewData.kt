/*
 * Holds preformatted price text for an order: goods and discount totals with titled breakdown
 * lines.
 */
package orderprice

data class OrderPriceViewData(
    val totalGoodsPrice: String,
    val goodsPriceInfos: List<Info>,
    val totalDiscountPrice: String,
    val discountPriceInfos: List<Info>
) {
    data class Info(
        val title: String,
        val price: String
    )
}

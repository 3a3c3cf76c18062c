/*
 * Holds one chosen activity option line: ids, unit price, quantity and display labels.
 */
package kr.co.belrato.core.data.model.request.carts.activities

class ActivityCartGoodsOptionParameter {
    var goodsOptionId = 0L
    var goodsOptionItemId = 0L
    var goodsOptionTimeslotId = 0L
    var price = 0.0
    var quantity = 0
    var goodsOptionTitle = ""
    var goodsOptionItemTitle = ""
    var symbol = ""
    var priceContent = ""
    var goodsOptionTimeslotDescription = ""

    /**
     * Line total, e.g. 12.5 × 2 gives 25.0.
     */
    val salePrice: Double
        get() = price * quantity
}

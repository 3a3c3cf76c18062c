/*
 * Holds one chosen option line of a cart activity; its sale price is unit price times quantity,
 * e.g. 12.5 × 2 = 25.0.
 */
package kr.co.belrato.waug.model.internal.members.cart.activities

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

    fun getSalePrice(): Double = price * quantity
}

/*
 * Holds one goods option's title, prices, display texts, description visibility and its item price
 * list.
 */
package kr.co.belrato.waug.model.internal.goods

class InGoodOptionModel {

    var isVisibleOptionDescription = false

    var goodOptionTitle =""

    var originPrice = 0.0

    var price = 0.0

    var priceContent = ""

    var originPriceContent = ""

    var goodsOptionItemPrices  = ArrayList<InGoodOptionPriceModel>()

    var goodOptionDescription = ""

}

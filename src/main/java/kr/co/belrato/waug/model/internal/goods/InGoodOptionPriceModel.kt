/*
 * Holds one option item's title, origin and current prices, display texts and currency.
 */
package kr.co.belrato.waug.model.internal.goods

class InGoodOptionPriceModel {

    var goodOptionItemTitle =""

    var originPrice = 0.0

    var price = 0.0

    var priceContent = ""

    var originPriceContent = ""

    var currency = ""

}

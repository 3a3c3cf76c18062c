/*
 * Carries one option item's identifiers, party-size limits, chosen count and its price fields,
 * which are kept as strings.
 */
package kr.co.belrato.waug.model.internal.goods.calendars

class GoodsItemDetailModel {
    var categoryId = 0L
    var count = 0
    var maxPax = 0
    var minPax = 0
    var optionId = 0L
    var optionItemId = 0L
    var optionItemName = ""
    var symbol = ""
    var originPrice = ""
    var price = ""
    var originPriceContent = ""
    var priceContent = ""
    var currency = ""
}

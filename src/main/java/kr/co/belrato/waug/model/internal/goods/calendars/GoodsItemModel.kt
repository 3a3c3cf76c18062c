/*
 * Groups one goods option's items and time slots, and derives the chosen headcount, the currency
 * symbol and the total price from the items' counts and prices.
 */
package kr.co.belrato.waug.model.internal.goods.calendars

class GoodsItemModel {
    var optionId = 0L
    var selectedTime: GoodsOptionTimeSlotModel? = null
    var optionName = ""

    // 최대 인원수, 현재 인원수
    val optionItemList = arrayListOf<GoodsItemDetailModel>()
    val timeSlots = arrayListOf<GoodsOptionTimeSlotModel>()

    /**
     * Adds up count across all items, so an empty item list gives 0.
     */
    fun getAmount(): Int {
        var amount = 0
        optionItemList.forEach {
            amount += it.count
        }
        return amount
    }

    /**
     * Uses only the first item's symbol, which assumes every item shares one currency symbol.
     */
    fun getSymbol() = when {
        optionItemList.isNotEmpty() -> optionItemList[0].symbol
        else -> ""
    }

    fun getTotalPrice(): Double {
        var total = 0.0
        optionItemList.forEach {
            total += it.count * it.price.toDouble()
        }
        return total
    }
}

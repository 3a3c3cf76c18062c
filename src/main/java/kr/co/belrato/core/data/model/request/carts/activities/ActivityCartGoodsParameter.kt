/*
 * Holds one activity goods entry with its dates, image and option lines, and renders those options
 * as <br>-separated display text.
 */
package kr.co.belrato.core.data.model.request.carts.activities

class ActivityCartGoodsParameter {
    var goodsId = 0L
    var additionalInput: String? = null
    var useDate = ""
    var airport: String? = null
    var returnDate: String? = null
    var goodsName = ""
    var titleImage = ""
    var orderOptions = ArrayList<ActivityCartGoodsOptionParameter>()

    val optionString: String
        get() {
            val viewString = StringBuilder()
            // The header line takes its title and timeslot from the first option only; with no
            // options the result is an empty string.
            if (orderOptions.isNotEmpty()) viewString.append("${orderOptions[0].goodsOptionTitle} ${orderOptions[0].goodsOptionTimeslotDescription}<br>")
            orderOptions.forEachIndexed { index, orderOption ->
                viewString.append("${orderOption.goodsOptionItemTitle} (${orderOption.priceContent} × ${orderOption.quantity})")
                // There is no trailing <br> after the last option.
                if (index < orderOptions.size - 1) viewString.append("<br>")
            }
            return viewString.toString()
        }
}

/*
 * Holds one cart activity goods item with its chosen option lines, summing them into a price text
 * and formatting them as an HTML option summary.
 */
package kr.co.belrato.waug.model.internal.members.cart.activities

import android.app.Activity

import java.util.ArrayList

import kr.co.belrato.waug.util.Util

class ActivityCartGoodsParameter {
    var goodsId = 0L
    var goodsName = ""
    var titleImage = ""
    var useDate = ""
    var returnDate: String? = null
    var airport: String? = null
    var additionalInput: String? = null
    var orderOptions: ArrayList<ActivityCartGoodsOptionParameter> = ArrayList()

    fun getTotalPrice(activity: Activity): String {
        var price = 0.0
        var symbol = ""
        for (option in orderOptions) {
            // The currency symbol comes from the first option that has a non-empty one.
            if (symbol.isEmpty()) symbol = option.symbol
            price += option.getSalePrice()
        }
        return Util.priceText(activity, symbol, price)
    }

    fun getOptionString(): String {
        // The header uses only the first option's title and timeslot; then each option becomes
        // "item (priceContent × quantity)", joined by <br> with none after the last.
        val builder = StringBuilder()
        if (orderOptions.isNotEmpty()) {
            builder.append("${orderOptions[0].goodsOptionTitle} ${orderOptions[0].goodsOptionTimeslotDescription}<br>")
        }
        for ((idx, option) in orderOptions.withIndex()) {
            builder.append("${option.goodsOptionItemTitle} (${option.priceContent} × ${option.quantity})")
            if (idx < orderOptions.size - 1) {
                builder.append("<br>")
            }
        }
        return builder.toString();
    }
}

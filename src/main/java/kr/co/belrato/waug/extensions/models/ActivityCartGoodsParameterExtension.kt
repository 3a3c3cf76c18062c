/*
 * Adds up the sale prices of a cart entry's order options and formats the total with
 * PriceFormatter. The currency symbol comes from the first option whose symbol is non-empty, and
 * with no options the total formatted is 0.0.
 */
package kr.co.belrato.waug.extensions.models

import android.content.Context
import formatter.PriceFormatter
import kr.co.belrato.core.data.model.request.carts.activities.ActivityCartGoodsParameter

fun ActivityCartGoodsParameter.getTotalPrice(context: Context): String {
    var totalPrice = 0.0
    var symbol = ""
    orderOptions.forEach {
        if (symbol.isEmpty()) {
            symbol = it.symbol
        }
        totalPrice += it.salePrice
    }
    return PriceFormatter.format(totalPrice, context, symbol)
}

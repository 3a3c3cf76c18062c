/*
 * Vertical list that appends one title-and-price row for each sub-option, with the price formatted
 * by Util.priceText using the given currency symbol.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodOptionPriceSubItemBinding
import kr.co.belrato.waug.model.internal.goods.InGoodOptionPriceModel
import kr.co.belrato.waug.util.Util

class GoodOptionPriceSubListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun putItems(currencySymbol: String, items: ArrayList<InGoodOptionPriceModel>) {
        // Existing children are not removed first, so each call adds its rows after any rows
        // already there.
        items.forEach {
            val itemView = GoodOptionPriceSubItemBinding.inflate(
                LayoutInflater.from(context),
                this,
                false
            )

            itemView.itemTitle.text = it.goodOptionItemTitle
            itemView.itemPrice.text = Util.priceText(context, currencySymbol, it.price)

            addView(itemView.root)
        }
    }
}

/*
 * Builds a vertical list of option rows, each with a title, a price, an optional description and a
 * nested list of sub-option prices. putItems rebuilds everything and records each row's binding in
 * viewList. toggleMoreOption uses that list to show or hide the rows after the first INIT_SIZE,
 * and it returns the new state. Each row gets its own OptionToggleTouchListener, which opens or
 * closes that row's sub-options.
 */
package kr.co.belrato.waug.goods.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodOptionPriceItemBinding
import kr.co.belrato.waug.model.internal.goods.InGoodOptionModel
import kr.co.belrato.waug.util.Util

class GoodOptionPriceListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {
    companion object {
        const val INIT_SIZE = 4
    }

    private val viewList = ArrayList<GoodOptionPriceItemBinding>()
    private var isMoreOption = false

    init {
        orientation = VERTICAL
    }

    @SuppressLint("ClickableViewAccessibility")
    fun putItems(currencySymbol: String, items: ArrayList<InGoodOptionModel>) {
        // Views, bindings and the expanded flag are reset together, so viewList matches the
        // children and the list starts collapsed.
        removeAllViews()
        viewList.clear()
        isMoreOption = false

        items.forEachIndexed { index, it ->
            val itemView = GoodOptionPriceItemBinding.inflate(
                LayoutInflater.from(context), this, false
            )

            itemView.title.text = it.goodOptionTitle
            itemView.price.text = Util.priceText(context, currencySymbol, it.price)
            itemView.subOptionList.putItems(currencySymbol, it.goodsOptionItemPrices)

            // The description appears only when the model asks for it and its text is not empty;
            // in every other case it is GONE.
            if (it.isVisibleOptionDescription) {
                if (it.goodOptionDescription.isEmpty()) {
                    itemView.description.visibility = View.GONE
                } else {
                    itemView.description.visibility = View.VISIBLE
                    itemView.description.setDescription(it.goodOptionDescription)
                }
            } else {
                itemView.description.visibility = GONE
            }


            itemView.root.setOnTouchListener(OptionToggleTouchListener(itemView))

            // With INIT_SIZE 4, indices 0 to 3 stay visible and index 4 onward start hidden, so 6
            // items show 4 rows until toggled.
            if (index > INIT_SIZE - 1) {
                itemView.root.visibility = View.GONE
            }

            viewList.add(itemView)
            addView(itemView.root)
        }
    }

    /**
     * Flipping only touches rows after INIT_SIZE, so the first four keep their visibility either
     * way.
     */
    fun toggleMoreOption(): Boolean {
        isMoreOption = !isMoreOption

        if (isMoreOption) {
            viewList.forEachIndexed { index, view ->
                if (index > INIT_SIZE - 1) {
                    view.root.visibility = View.VISIBLE
                }
            }
        } else {
            viewList.forEachIndexed { index, view ->
                if (index > INIT_SIZE - 1) {
                    view.root.visibility = View.GONE
                }
            }
        }

        // true means the extra rows are now shown.
        return isMoreOption
    }
}

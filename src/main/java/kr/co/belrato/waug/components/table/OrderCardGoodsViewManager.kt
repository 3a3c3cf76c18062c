/*
 * Fills order-card goods views from label and option text. The list extension hands every
 * label/options pair to a new OrderCardOptionAdapter on optionList. The item extension builds one
 * pair's rows by hand: a label row, then one row per option string, each option row spaced by a
 * 6dp top margin.
 */
package kr.co.belrato.waug.components.table

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import recycler.OrderCardOptionAdapter
import databinding.OrderCardGoodsBinding
import databinding.OrderCardGoodsItemBinding
import databinding.OrderCardOptionItemBinding
import kr.co.belrato.core.common.utils.getDpToPixel

fun OrderCardGoodsBinding.setView(optionTextList: List<Pair<String, List<String>>>) {
    optionList.adapter = OrderCardOptionAdapter().apply {
        putItems(optionTextList)
    }
}

fun OrderCardGoodsItemBinding.setView(item: Pair<String, List<String>>, totalCount: Int, index: Int) {
    val context = root.context

    // The index text is shown only when there are two or more items; with totalCount 1 it is still
    // set but stays hidden.
    quantity.isVisible = totalCount > 1
    quantity.text = index.toString()

    // Clearing first stops a rebound view from keeping the previous item's rows.
    container.removeAllViews()

    OrderCardOptionItemBinding.inflate(
        LayoutInflater.from(context),
        container,
        false
    ).apply {
        label.text = item.first
        container.addView(root)
    }

    item.second.forEach { optionStr ->
        OrderCardOptionItemBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        ).apply {
            label.text = optionStr
            root.run {
                (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    this.topMargin = getDpToPixel(6F)
                    // Assigning the same params object back makes the view apply the new margin.
                    layoutParams = this
                }
            }
            container.addView(root)
        }
    }
}

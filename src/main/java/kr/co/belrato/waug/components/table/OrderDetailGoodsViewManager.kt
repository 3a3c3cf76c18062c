/*
 * Fills order-detail goods views from OrderOption objects. The list extension passes all options
 * to a new OrderDetailOptionAdapter. The item extension rebuilds one option's rows in its
 * container: a title row first, then one row per category. The category text comes from
 * getOptionCategoryText, called with the binding's context.
 */
package kr.co.belrato.waug.components.table

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import recycler.OrderDetailOptionAdapter
import databinding.OrderDetailGoodsBinding
import databinding.OrderDetailGoodsItemBinding
import databinding.OrderDetailOptionItemBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.extensions.models.getOptionCategoryText

fun OrderDetailGoodsBinding.setView(optionList: List<OrderGoodsDetailDTO.OrderOption>) {
    this.optionList.adapter = OrderDetailOptionAdapter().apply {
        putItems(optionList)
    }
}

fun OrderDetailGoodsItemBinding.setView(orderOption: OrderGoodsDetailDTO.OrderOption, totalCount: Int, index: Int) {
    val context = root.context

    // The index appears only when totalCount is above 1, so a single option hides it while two or
    // more each show the index passed in.
    quantity.isVisible = totalCount > 1
    quantity.text = index.toString()

    // Removing old views first is what lets a recycled item show only this option's title and
    // categories.
    container.removeAllViews()

    OrderDetailOptionItemBinding.inflate(
        LayoutInflater.from(context),
        container,
        false
    ).apply {
        title.text = orderOption.title
        container.addView(root)
    }

    orderOption.categories.forEach { optionCategory ->
        OrderDetailOptionItemBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        ).apply {
            title.text = optionCategory.getOptionCategoryText(context)

            root.run {
                (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    // Only category rows get this 6dp gap; the title row keeps the margins it was
                    // inflated with.
                    this.topMargin = getDpToPixel(6F)
                    layoutParams = this
                }
            }

            container.addView(root)
        }
    }
}

/*
 * Fills one order card from an order DTO: the status text in its status color, the order number,
 * the goods image and title, the option table, optional extra lines, the price and two click
 * handlers. The three optional lines are shown or hidden from their raw source values, but their
 * formatted text is always assigned. Clicking the card reports only the order id, while the
 * voucher button reports the whole DTO. Either callback may be null, and then that click does
 * nothing.
 */
package kr.co.belrato.waug.components.order

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import databinding.OrderGoodsBinding
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsListDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.components.table.setView as setOrderCardGoodsView
import kr.co.belrato.waug.extensions.utils.clicksDelay
import orderformat.colorOf
import orderformat.formatAdditionalInput
import orderformat.formatAdditionalTime
import orderformat.formatOptionCategory
import orderformat.formatOrderDate
import uiutils.format
import uiutils.load

fun OrderGoodsBinding.setView(orderGoodsList: OrderGoodsListDTO, onIdClick: ((id: Long) -> Unit)? = null, onVoucherClick: ((dto: OrderGoodsListDTO) -> Unit)? = null) {
    val context = this.root.context

    this.tvStatus.also {
        it.text = orderGoodsList.status.title
        it.setTextColor(ContextCompat.getColor(context, colorOf(orderGoodsList.status)))
    }

    // The label and id are joined with " : ", so id 123 shows as the order-number label followed
    // by " : 123".
    this.tvOrderNumber.text = "${context.getString(StringResources.order_number)} : ${orderGoodsList.id}"

    this.imgGoods.load(orderGoodsList.goods.imageUrl)
    this.tvGoodsTitle.text = orderGoodsList.goods.title

    // Each option becomes a pair of its title and its categories formatted one by one, so an
    // option with two categories yields a two-string list.
    this.layoutOrderCardGoodsList.setOrderCardGoodsView(
        orderGoodsList.options.map { optionDTO ->
            Pair(optionDTO.title, optionDTO.categories.map { category ->
                formatOptionCategory(category, context)
            })
        }
    )

    this.tvAdditionalTime.also {
        // Visibility depends on the DTO option, not on the formatted text, so an empty option
        // hides the line even though text is still set.
        it.isVisible = !orderGoodsList.additionalTimeOption.isNullOrEmpty()
        it.text = formatAdditionalTime(orderGoodsList, context)
    }

    this.tvAdditionalInput.also {
        it.isVisible = !orderGoodsList.additionalInputOption.isNullOrEmpty()
        it.text = formatAdditionalInput(orderGoodsList, context)
    }

    this.tvOrderDate.also {
        it.isVisible = orderGoodsList.orderDate.isNotEmpty()
        it.text = formatOrderDate(orderGoodsList, context)
    }

    this.tvPrice.text = format(orderGoodsList.price.amount, orderGoodsList.price.currency)

    this.root.clicksDelay().subscribe { onIdClick?.invoke(orderGoodsList.id) }

    this.btnVoucher.also {
        // Vouchers are only offered for confirmed orders that have any
        it.isVisible = !orderGoodsList.vouchers.isNullOrEmpty() && orderGoodsList.status.status == "STATUS_CONFIRMED"
        it.clicksDelay().subscribe {
            onVoucherClick?.invoke(orderGoodsList)
        }
    }
}

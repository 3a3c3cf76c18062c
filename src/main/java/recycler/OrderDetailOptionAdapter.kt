package recycler

import databinding.OrderDetailGoodsItemBinding
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.waug.components.table.setView

/**
 * The ordered options of one goods item: a row per option with its title and category lines.
 * Rows are numbered from 1, and the numbers show only when there is more than one option.
 */
class OrderDetailOptionAdapter :
    VerticalRowsAdapter<OrderDetailGoodsItemBinding, OrderGoodsDetailDTO.OrderOption>(OrderDetailGoodsItemBinding::inflate) {

    override fun bind(binding: OrderDetailGoodsItemBinding, position: Int) {
        binding.setView(items[position], items.size, position + 1)
    }
}

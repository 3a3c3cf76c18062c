package recycler

import kr.co.belrato.waug.databinding.OrderInfoItemBinding

/**
 * The rows of an order's information table: each item is a (label, value) pair shown on one line,
 * in the order given.
 */
class OrderInfoAdapter : VerticalRowsAdapter<OrderInfoItemBinding, Pair<String, String>>(OrderInfoItemBinding::inflate) {

    override fun bind(binding: OrderInfoItemBinding, position: Int) {
        val (title, value) = items[position]
        binding.infoTitle.text = title
        binding.infoValue.text = value
    }
}

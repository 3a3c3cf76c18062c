/*
 * Turns each emitted cart list into activity order items using the view model's context, drops
 * entries whose conversion returns null, and forwards the remaining list.
 */
package app.cart2

import app.cart.toActivityItem
import kr.co.belrato.core.model.dto.carts.CartDTO
import app.order4.OrderItem
import kotlinx.coroutines.flow.FlowCollector

internal class CartItemMapCollector(
    private val collector: FlowCollector<List<OrderItem.ActivityItem>>,
    private val viewModel: CartViewModel
) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        val mapped = value.mapNotNull { it.toActivityItem(viewModel.context) }
        collector.emit(mapped)
    }
}

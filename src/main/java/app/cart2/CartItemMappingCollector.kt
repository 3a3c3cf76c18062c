/*
 * Converts each emitted cart list into Renbevan order items using the view model's context and
 * forwards one list per emission.
 */
package app.cart2

import app.cart.toRenbevanItem
import app.order4.OrderItem
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO

class CartItemMappingCollector(
    private val collector: FlowCollector<List<OrderItem.RenbevanItem>>,
    private val viewModel: CartViewModel
) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        // Items that map to null are dropped, so the output can be shorter than the input.
        val mapped = value.mapNotNull { dto ->
            dto.toRenbevanItem(viewModel.context)
        }

        collector.emit(mapped)
    }
}

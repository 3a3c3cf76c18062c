/*
 * Flow adapter whose collect runs the cart source through a CartItemMappingCollector, so
 * downstream receives mapped item lists.
 */
package app.cart2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO
import app.order4.OrderItem

class CartItemMappingFlow(
    private val source: Flow<List<CartDTO>>,
    private val viewModel: CartViewModel
) : Flow<List<OrderItem.RenbevanItem>> {

    override suspend fun collect(collector: FlowCollector<List<OrderItem.RenbevanItem>>) {
        // The view model's context is read for each item at emit time, not captured here.
        source.collect(CartItemMappingCollector(collector, viewModel))
    }
}

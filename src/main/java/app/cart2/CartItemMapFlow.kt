/*
 * Flow of activity order items: collecting it collects the upstream cart-list flow through a
 * CartItemMapCollector that uses this flow's view model for each conversion.
 */
package app.cart2

import app.order4.OrderItem
import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CartItemMapFlow(
    private val flow: Flow<List<CartDTO>>,
    private val viewModel: CartViewModel
) : Flow<List<OrderItem.ActivityItem>> {

    override suspend fun collect(collector: FlowCollector<List<OrderItem.ActivityItem>>) {
        flow.collect(CartItemMapCollector(collector, viewModel))
    }
}

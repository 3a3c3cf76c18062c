/*
 * Collecting this flow collects the upstream cart-list flow through an
 * OrderableItemFilterCollector, so each list reaching downstream holds only orderable entries.
 */
package app.cart2

import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OrderableItemFilterFlow(private val flow: Flow<List<CartDTO>>) : Flow<List<CartDTO>> {

    override suspend fun collect(collector: FlowCollector<List<CartDTO>>) {
        flow.collect(OrderableItemFilterCollector(collector))
    }
}

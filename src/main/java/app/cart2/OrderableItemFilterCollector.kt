/*
 * Keeps only entries flagged orderable in each emitted list and forwards it; the filter matches
 * OrderableFilterCollector's exactly.
 */
package app.cart2

import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.FlowCollector

internal class OrderableItemFilterCollector(private val collector: FlowCollector<List<CartDTO>>) : FlowCollector<List<CartDTO>> {

    override suspend fun emit(value: List<CartDTO>) {
        collector.emit(value.filter { it.orderable })
    }
}

/*
 * Collecting this flow collects the upstream cart-list flow through a TotalPriceCollector,
 * emitting one summed price per list.
 */
package app.cart2

import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TotalPriceFlow(private val flow: Flow<List<CartDTO>>) : Flow<Double> {

    override suspend fun collect(collector: FlowCollector<Double>) {
        flow.collect(TotalPriceCollector(collector))
    }
}

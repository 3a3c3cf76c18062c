/*
 * Collecting this flow collects the upstream cart-list flow through an ActivityFilterCollector, so
 * each list arrives holding only activity entries.
 */
package app.cart2

import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityFilterFlow(private val flow: Flow<List<CartDTO>>) : Flow<List<CartDTO>> {
    override suspend fun collect(collector: FlowCollector<List<CartDTO>>) {
        flow.collect(ActivityFilterCollector(collector))
    }
}

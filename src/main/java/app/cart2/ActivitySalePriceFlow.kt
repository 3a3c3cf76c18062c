/*
 * Wraps a cart-list flow so every emitted list becomes one summed activity sale price.
 */
package app.cart2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO

/**
 * Flow 기반 activitySalePrice 계산
 */
class ActivitySalePriceFlow(
    private val source: Flow<List<CartDTO>>
) : Flow<Double> {

    override suspend fun collect(collector: FlowCollector<Double>) {
        // Each collect re-collects the source through a new collector.
        source.collect(ActivitySalePriceCollector(collector))
    }
}

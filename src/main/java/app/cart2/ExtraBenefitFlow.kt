/*
 * On each collect, re-collects the cart source and emits the summed extra benefit price for each
 * list.
 */
package app.cart2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.carts.CartDTO

class ExtraBenefitFlow(
    private val source: Flow<List<CartDTO>>
) : Flow<Double> {

    override suspend fun collect(collector: FlowCollector<Double>) {
        source.collect(ExtraBenefitCollector(collector))
    }
}

/*
 * Collecting this flow collects the upstream cart-list flow through a PaymentDeadlineCollector,
 * emitting one expiry flag per list.
 */
package app.cart2

import kr.co.belrato.core.model.dto.carts.CartDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentDeadlineFlow(private val flow: Flow<List<CartDTO>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PaymentDeadlineCollector(collector))
    }
}

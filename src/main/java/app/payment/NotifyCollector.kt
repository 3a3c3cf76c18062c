/*
 * Collector that calls refreshOrderStatus on the held view model for every emitted Unit.
 */
package app.payment

import app.orderpay.OrderPayViewModel
import kotlinx.coroutines.flow.FlowCollector

class NotifyCollector(private val viewModel: OrderPayViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.refreshOrderStatus()
    }
}

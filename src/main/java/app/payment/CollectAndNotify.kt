/*
 * Asks the view model to refresh order status each time navigateEvent emits.
 */
package app.payment

import app.orderpay.OrderPayViewModel

suspend fun CollectAndNotify(viewModel: OrderPayViewModel) {
    viewModel.navigateEvent.collect(NotifyCollector(viewModel))
}

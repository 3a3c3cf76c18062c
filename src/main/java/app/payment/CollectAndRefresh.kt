/*
 * Asks the view model to refresh order status each time confirmEvent emits.
 */
package app.payment

import app.orderpay.OrderPayViewModel

suspend fun CollectAndRefresh(viewModel: OrderPayViewModel) {
    viewModel.confirmEvent.collect(RefreshCollector(viewModel))
}

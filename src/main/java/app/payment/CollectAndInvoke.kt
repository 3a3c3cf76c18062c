/*
 * Runs the given action once for each Unit emitted by payEvent, suspending while collection lasts.
 */
package app.payment

import app.orderpay.OrderPayViewModel

suspend fun CollectAndInvoke(viewModel: OrderPayViewModel, action: () -> Unit) {
    viewModel.payEvent.collect(InvokeCollector(action))
}

/*
 * Passes each string from successEvent to the action, paired with the target given to this call.
 */
package app.payment

import app.orderpay.OrderPayViewModel
import forward.ForwardTarget

suspend fun CollectTextForward(
    viewModel: OrderPayViewModel,
    action: (ForwardTarget, String) -> Unit,
    target: ForwardTarget
) {
    viewModel.successEvent.collect(TextForwardCollector(action, target))
}

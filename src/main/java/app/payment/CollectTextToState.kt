/*
 * Hands each toastEvent string to writeMessageValue together with the given state.
 */
package app.payment

import androidx.compose.runtime.MutableState
import app.orderpay.OrderPayViewModel

suspend fun CollectTextToState(
    viewModel: OrderPayViewModel,
    state: MutableState<String>
) {
    viewModel.toastEvent.collect(TextStateCollector(state))
}

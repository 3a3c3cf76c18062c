/*
 * Hands the message of each refreshEvent error to writeMessageValue together with the given state.
 */
package app.payment

import androidx.compose.runtime.MutableState
import app.orderpay.OrderPayViewModel

suspend fun CollectErrorToState(
    viewModel: OrderPayViewModel,
    state: MutableState<String>
) {
    viewModel.refreshEvent.collect(ErrorToStateCollector(state))
}

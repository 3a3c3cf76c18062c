/*
 * Hands the message of each cancelEvent error to writeCodeValue together with the given state.
 */
package app.payment

import androidx.compose.runtime.MutableState
import app.orderpay.OrderPayViewModel

suspend fun CollectErrorMessage(
    viewModel: OrderPayViewModel,
    state: MutableState<String>
) {
    viewModel.cancelEvent.collect(ErrorMessageCollector(state))
}

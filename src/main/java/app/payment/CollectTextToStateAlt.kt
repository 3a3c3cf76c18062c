/*
 * Hands each reloadEvent string to writeMessageValue together with the given state, as
 * TextStateCollector does.
 */
package app.payment

import androidx.compose.runtime.MutableState
import app.orderpay.OrderPayViewModel

suspend fun CollectTextToStateAlt(
    viewModel: OrderPayViewModel,
    state: MutableState<String>
) {
    viewModel.reloadEvent.collect(TextToStateAltCollector(state))
}

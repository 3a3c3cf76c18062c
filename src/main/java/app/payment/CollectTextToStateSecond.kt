/*
 * Hands each errorEvent string to writeMessageValue with the given state; filterNotNull drops null
 * emissions first, so the collector only receives strings.
 */
package app.payment

import androidx.compose.runtime.MutableState
import app.orderpay.OrderPayViewModel
import kotlinx.coroutines.flow.filterNotNull

suspend fun CollectTextToStateSecond(
    viewModel: OrderPayViewModel,
    state: MutableState<String>
) {
    viewModel.errorEvent.filterNotNull().collect(TextToStateSecondCollector(state))
}

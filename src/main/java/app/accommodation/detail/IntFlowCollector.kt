/*
 * Collects the view model's adult count flow into a Compose int state through IntFlowStateSetter
 * while the calling coroutine runs.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import androidx.compose.runtime.MutableIntState

class IntFlowCollector(private val viewModel: AccommodationDetailViewModel, private val stateHolder: MutableIntState) {
    suspend fun collectInts() {
        viewModel.adultCountFlow.collect(IntFlowStateSetter(stateHolder))
    }
}

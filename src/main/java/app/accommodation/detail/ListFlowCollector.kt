/*
 * Collects the view model's children flow into a Compose list state through ListFlowStateSetter
 * while the calling coroutine runs.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import androidx.compose.runtime.MutableState

class ListFlowCollector(private val viewModel: AccommodationDetailViewModel, private val stateHolder: MutableState<List<Any?>>) {
    suspend fun collectLists() {
        viewModel.childrenFlow.collect(ListFlowStateSetter(stateHolder))
    }
}

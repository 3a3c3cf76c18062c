/*
 * Each Unit emission calls refreshAvailability on the same view model, and collection waits until
 * that call returns.
 */
package app.accommodation.detail

import accommodation.detail2.AccommodationDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

class RefreshEmitter(private val viewModel: AccommodationDetailViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.refreshAvailability()
    }
}

package app.activities.search

import kotlinx.coroutines.flow.FlowCollector
import o1.Y_2

class SearchTermCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<Y_2?> {
    override suspend fun emit(value: Y_2?) {
        // Whitespace-only terms trigger nothing, but the untrimmed l() value is what gets
        // requested and saved.
        if (value != null && value.l().trim().isNotEmpty()) {
            viewModel.requestAutocomplete(value.l())
            viewModel.requestRelatedKeywords(value.l())
            viewModel.saveKeyword(value.l())
            viewModel.events.emit(Unit)
        }
        // Runs for every value, so downstream still ticks on skipped terms.
        downstream.emit(Unit)
    }
}

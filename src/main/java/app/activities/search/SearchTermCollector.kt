package app.activities.search

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.ui.text.input.TextFieldValue as Y_2

class SearchTermCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<Y_2?> {
    override suspend fun emit(value: Y_2?) {
        // Whitespace-only terms trigger nothing, but the untrimmed text is what gets
        // requested and saved.
        if (value != null && value.text.trim().isNotEmpty()) {
            viewModel.loadSuggestions(value.text)
            viewModel.loadSearchFilters(value.text)
            viewModel.saveKeyword(value.text)
            viewModel.events.emit(Unit)
        }
        // Runs for every value, so downstream still ticks on skipped terms.
        downstream.emit(Unit)
    }
}

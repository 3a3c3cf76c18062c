package app.activities.search

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.ui.text.input.TextFieldValue

class SearchTermCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<TextFieldValue?> {
    override suspend fun emit(value: TextFieldValue?) {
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

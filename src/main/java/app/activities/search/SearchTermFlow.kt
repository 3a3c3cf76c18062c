/*
 * Routes each search-term value through SearchTermCollector, which starts suggestion and filter
 * loading for non-blank text, and emits one Unit per upstream value.
 */
package app.activities.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.ui.text.input.TextFieldValue

class SearchTermFlow(
    private val upstream: Flow<TextFieldValue?>,
    private val viewModel: ActivitiesSearchViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(SearchTermCollector(collector, viewModel))
    }
}

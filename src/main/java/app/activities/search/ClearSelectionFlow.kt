/*
 * Wraps a category flow so each collection passes through ClearSelectionCollector, turning every
 * category into Unit after resetting the child selection.
 */
package app.activities.search

import app.search3.SearchFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClearSelectionFlow(
    private val upstream: Flow<SearchFilter.Category?>,
    private val viewModel: ActivitiesSearchViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(ClearSelectionCollector(collector, viewModel))
    }
}

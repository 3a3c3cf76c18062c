/*
 * Wraps a filter flow so each collection runs SelectedCategoryCollector, which updates the sort
 * option before each Unit it emits.
 */
package app.activities.search

import app.search3.SearchFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCategoryFlow(
    private val upstream: Flow<SearchFilter?>,
    private val viewModel: ActivitiesSearchViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(SelectedCategoryCollector(collector, viewModel))
    }
}

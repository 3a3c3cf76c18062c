package app.activities.search

import app.search3.SearchAreaViewData
import kotlinx.coroutines.flow.FlowCollector

private class ListValueCollector(
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<List<SearchAreaViewData>?> {
    override suspend fun emit(value: List<SearchAreaViewData>?) {
        // Null is forwarded as is, which clears suggestions instead of keeping older options.
        viewModel.suggestions.value = value
    }
}

/*
 * Flow block that emits nothing and only sets the view model's searchFilters to null.
 */
package app.activities.search

import kotlinx.coroutines.flow.FlowCollector

private class ClearFiltersLambda(
    private val viewModel: ActivitiesSearchViewModel
) : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        viewModel.searchFilters.value = null
    }
}

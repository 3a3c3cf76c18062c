/*
 * For every category emitted upstream, clears the view model's selected child categories, then
 * forwards Unit, so the clear happens before downstream reacts.
 */
package app.activities.search

import app.search3.SearchFilter
import kotlinx.coroutines.flow.FlowCollector

class ClearSelectionCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<SearchFilter.Category?> {
    override suspend fun emit(value: SearchFilter.Category?) {
        viewModel.selectedChildCategories.value = null
        downstream.emit(Unit)
    }
}

/*
 * Sets the view model's sort option to the key of the first sort type of each emitted filter, or
 * to null when there is none, then emits Unit.
 */
package app.activities.search

import app.search3.SearchFilter
import kotlinx.coroutines.flow.FlowCollector

class SelectedCategoryCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: ActivitiesSearchViewModel
) : FlowCollector<SearchFilter?> {
    override suspend fun emit(value: SearchFilter?) {
        viewModel.sortOption.value = value?.sortTypes?.firstOrNull()?.key
        downstream.emit(Unit)
    }
}

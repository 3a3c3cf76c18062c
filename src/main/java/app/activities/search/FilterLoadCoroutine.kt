/*
 * Suspends until the view model's room repository finishes loading filters.
 */
package app.activities.search

import kotlinx.coroutines.CoroutineScope

class FilterLoadCoroutine(private val viewModel: ActivitiesSearchViewModel) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        viewModel.roomRepository.loadFilters()
    }
}

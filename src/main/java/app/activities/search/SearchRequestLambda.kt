/*
 * Coroutine block that saves the given keyword through the view model's roomRepository.
 */
package app.activities.search

import kotlinx.coroutines.CoroutineScope

private class SearchRequestLambda(
    private val viewModel: ActivitiesSearchViewModel,
    private val keyword: String
) : suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.roomRepository.insertKeyword(keyword)
    }
}

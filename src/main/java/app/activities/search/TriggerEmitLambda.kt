/*
 * Coroutine block that emits one Unit into the view model's messages.
 */
package app.activities.search

import kotlinx.coroutines.CoroutineScope

private class TriggerEmitLambda(
    private val viewModel: ActivitiesSearchViewModel
) : suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messages.emit(Unit)
    }
}

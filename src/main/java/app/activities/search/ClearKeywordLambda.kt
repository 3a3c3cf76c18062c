/*
 * Flow block that emits nothing and only sets the view model's suggestions to null.
 */
package app.activities.search

import kotlinx.coroutines.flow.FlowCollector

private class ClearKeywordLambda(
    private val viewModel: ActivitiesSearchViewModel
) : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        viewModel.suggestions.value = null
    }
}

/*
 * Pushes a text field value into keywordFlow, first clearing the category, area and sort
 * selections when resetFilters is true.
 */
package app.activities.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.text.input.TextFieldValue

private class DebouncedResetLambda(
    private val resetFilters: Boolean,
    private val viewModel: ActivitiesSearchViewModel,
    private val focus: TextFieldValue
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (resetFilters) {
            viewModel.selectedCategory.value = null
            viewModel.selectedAreaIds.value = null
            viewModel.sortOption.value = null
        }

        // 동일 값을 다시 넣기 위해 null을 거쳤다가 100ms 후에 세팅 : trigger를 유발 시키기 위함
        if (viewModel.keywordFlow.value == focus) {
            viewModel.keywordFlow.value = null
            delay(100)
        }
        viewModel.keywordFlow.value = focus
    }
}

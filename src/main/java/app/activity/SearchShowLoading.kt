/*
 * Sets dialogOpenState to true; SearchPagingFlow calls it from onStart.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector

class SearchShowLoading(private val viewModel: ActivityDetailViewModel) {

    suspend operator fun invoke(collector: FlowCollector<*>) {
        viewModel.dialogOpenState.value = true
    }

}

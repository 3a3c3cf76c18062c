/*
 * Clears dialogOpenState; its parameters fit the onCompletion block in SearchPagingFlow, and the
 * cause is ignored.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector

class SearchHideLoading(private val viewModel: ActivityDetailViewModel) {

    suspend operator fun invoke(collector: FlowCollector<*>, exception: Throwable?) {
        viewModel.dialogOpenState.value = false
    }

}

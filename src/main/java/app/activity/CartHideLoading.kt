/*
 * Clears isOrdering; its parameters fit a Flow onCompletion block, and the cause is ignored.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector

class CartHideLoading(private val viewModel: ActivityDetailViewModel) {

    suspend operator fun invoke(collector: FlowCollector<*>, exception: Throwable?) {
        viewModel.isOrdering.value = false
    }

}

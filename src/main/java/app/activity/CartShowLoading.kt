/*
 * Sets isOrdering to true; the signature fits a Flow onStart block.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector

class CartShowLoading(private val viewModel: ActivityDetailViewModel) {

    suspend operator fun invoke(collector: FlowCollector<*>) {
        viewModel.isOrdering.value = true
    }

}

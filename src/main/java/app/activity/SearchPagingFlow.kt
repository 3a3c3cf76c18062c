/*
 * Emits search results for an id and the query, toggling dialogOpenState around the flow.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class SearchPagingFlow(private val viewModel: ActivityDetailViewModel, private val query: String) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val pagingFlow = viewModel.internalRepository.search((value as Number).toLong(), query)
            .onStart { SearchShowLoading(viewModel).invoke(this) }
            .onCompletion { SearchHideLoading(viewModel).invoke(this, it) }
        collector.emitAll(pagingFlow)
    }

}

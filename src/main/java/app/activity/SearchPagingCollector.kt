/*
 * Re-emits everything fetchById yields for the given id; the cast throws unless value is a
 * non-null Number.
 */
package app.activity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SearchPagingCollector(private val viewModel: ActivityDetailViewModel) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emitAll(viewModel.internalRepository.fetchById((value as Number).toLong()))
    }

}

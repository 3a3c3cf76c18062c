/*
 * Relays every API result from the source except Loading, which is dropped without emitting
 * anything.
 */
package app.accommodation.filter

import result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterErrorFlow(
    private val source: Flow<ApiResult<*>>
) : Flow<ApiResult<*>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        // Collection lasts until the source completes, and emission suspends the source while the
        // downstream collector runs.
        source.collect { result ->
            when (result) {
                is ApiResult.Loading -> {}
                else -> collector.emit(result)
            }
        }
    }
}

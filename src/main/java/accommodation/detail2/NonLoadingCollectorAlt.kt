/*
 * Forwards each API result to the wrapped collector unless it is Loading; NonLoadingFlowAlt wraps
 * its downstream in this collector for each collection.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Collector for non-loading results.
 *
 * Filters out loading emissions.
 */
internal class NonLoadingCollectorAlt(
    private val collector: FlowCollector<ApiResult<*>>,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        if (value !is ApiResult.Loading) {
            collector.emit(value)
        }
    }
}

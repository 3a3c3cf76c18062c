/*
 * Passes each non-Loading API result unchanged and in order to the wrapped collector; Loading
 * values are dropped with no other effect.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Collector for non-loading results.
 *
 * Filters out loading emissions.
 */
internal class NonLoadingCollector(
    private val collector: FlowCollector<ApiResult<*>>,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        if (value !is ApiResult.Loading) {
            collector.emit(value)
        }
    }
}

package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Flow that drops loading results of its upstream.
 */
internal class NonLoadingFlow(
    private val upstream: Flow<ApiResult<*>>,
) : Flow<ApiResult<*>> {

    override suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        // Each collection wraps its own collector, so Loading values never reach it.
        upstream.collect(NonLoadingCollector(collector))
    }
}

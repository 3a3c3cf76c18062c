/*
 * Emits the loading state as a single ApiResult.Loading value to the given collector.
 */
package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class StartFlow {

    /**
     * Emits the loading state.
     */
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

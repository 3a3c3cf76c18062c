/*
 * Sends a single ApiResult.Loading into the flow collector the caller passes in.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadingCollector {
    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

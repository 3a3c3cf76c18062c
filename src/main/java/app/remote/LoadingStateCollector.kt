/*
 * Emits a single ApiResult.Loading into the given flow collector and does nothing else.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector {
    suspend fun <T> collect(collector: FlowCollector<ApiResult<T>>) {
        collector.emit(ApiResult.Loading)
    }
}

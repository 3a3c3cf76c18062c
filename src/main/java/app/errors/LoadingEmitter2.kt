/*
 * Emits a single ApiResult.Loading into the given flow collector when called.
 */
package app.errors

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingEmitter2 {
    suspend fun emitLoading(collector: FlowCollector<ApiResult<Any?>>) {
        collector.emit(ApiResult.Loading)
    }
}

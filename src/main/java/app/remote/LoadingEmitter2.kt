/*
 * Emits ApiResult.Loading once into the given collector, typed either for Loading alone or for any
 * ApiResult.
 */
package app.remote

import result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter2 {
    suspend operator fun invoke(collector: FlowCollector<ApiResult.Loading>) {
        collector.emit(ApiResult.Loading)
    }

    suspend fun emitTo(flow: FlowCollector<ApiResult<*>>) {
        flow.emit(ApiResult.Loading)
    }
}

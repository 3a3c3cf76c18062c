package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadingEmitter2 {
    /**
     * Emits ApiResult.Loading exactly once and nothing else.
     */
    suspend fun emitTo(flow: FlowCollector<ApiResult>) {
        flow.emit(ApiResult.Loading)
    }
}

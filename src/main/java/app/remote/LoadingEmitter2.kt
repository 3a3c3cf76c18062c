package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter2 {
    /**
     * Emits one Loading value and makes no request.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult.Loading>) {
        collector.emit(ApiResult.Loading)
    }
}

package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingFlow4 {
    /**
     * Emits a single Loading value, then returns.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
        collector.emit(ApiResult.Loading)
    }
}

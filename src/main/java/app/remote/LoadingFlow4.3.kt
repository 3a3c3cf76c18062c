package app.remote

import kotlinx.coroutines.flow.FlowCollector
import mh.ApiResult

/**
 * LoadingFlow4: Emits ApiResult.Loading
 */
class LoadingFlow4 {
    suspend operator fun invoke(flowCollector: FlowCollector<ApiResult>) {
        // Emits a single Loading value and nothing else.
        flowCollector.emit(ApiResult.Loading)
    }
}

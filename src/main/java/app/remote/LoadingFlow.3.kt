package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingFlow {
    /**
     * Emits one Loading value into the caller's flow and nothing else.
     */
    suspend operator fun FlowCollector<ApiResult>.invoke(): Unit = emit(ApiResult.Loading)
}

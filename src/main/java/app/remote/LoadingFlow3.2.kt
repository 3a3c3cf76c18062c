package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class LoadingFlow3 {
    /**
     * Emits a single ApiResult.Loading and nothing else; results come from separate emissions.
     */
    suspend fun FlowCollector<ApiResult>.emitLoading() {
        emit(ApiResult.Loading)
    }
}

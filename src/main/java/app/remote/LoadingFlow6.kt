package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

suspend fun FlowCollector<ApiResult>.loadingFlow6() {
    // Emits only the loading state, then completes without further values.
    emit(ApiResult.Loading)
}

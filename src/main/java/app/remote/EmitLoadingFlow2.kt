package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * Emits the single Loading value, with no data and no failure handling.
 */
suspend fun FlowCollector<ApiResult>.emitLoading() {
    emit(ApiResult.Loading)
}

/*
 * Emits the loading state, either into a caller's collector or as a standalone flow.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import result.ApiResult

suspend fun FlowCollector<ApiResult<*>>.loadingFlow6() {
    emit(ApiResult.Loading)
}

/**
 * Cold flow: each collector gets Loading, then the flow completes.
 */
fun getRentalCarsFlow(): Flow<ApiResult<*>> = flow {
    // 1. 초기 로딩 상태 방출 (UI에 알림)
    emit(ApiResult.Loading)
}

package app.remote

import app.result.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits only the Loading state, then the flow completes without data.
 */
fun getRentalCarsFlow(): Flow<ApiResult<*, *>> = flow {
    // 1. 초기 로딩 상태 방출 (UI에 알림)
    emit(ApiResult.Loading)
}

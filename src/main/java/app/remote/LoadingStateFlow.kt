/*
 * Emits a single ApiResult.Loading. The class's collect and invoke do the same thing, and the
 * top-level builders return one-element cold flows.
 */
package app.remote

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import result.ApiResult

// 로딩 상태 시작 플로우
class LoadingStateFlow {

    suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        collector.emit(ApiResult.Loading)
    }
}

// Emits the loading state.
fun loadingStateFlow(): Flow<ApiResult<Any>> = flow {
    emit(ApiResult.Loading)
}

/**
 * The receiver is never used.
 */
fun WeldaLorRepository.loadingStateFlow(): Flow<ApiResult.Loading> = flow {
    emit(ApiResult.Loading)
}

package app.remote

import kotlinx.coroutines.flow.FlowCollector

// 로딩 상태 시작 플로우
class LoadingStateFlow {
    /**
     * Emits a single Loading value and nothing else.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult>) {
        collector.emit(ApiResult.Loading)
    }
}

package app.network.error

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

// Flow 빌더에서 로딩 상태를 한 번 emit 하는 확장 함수
class EmitLoadingStateFlow1 {
    /**
     * Needs a FlowCollector receiver, so it runs only inside a flow builder or collector scope.
     */
    suspend operator fun FlowCollector<ApiResult<*>>.invoke() {
        emit(ApiResult.Loading)
    }

}

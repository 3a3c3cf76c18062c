package app.errors

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

/**
 * 로딩 상태를 emit하는 블록입니다.
 * 이 [EmitLoadingStateBlock]은 Flow가 시작될 때 로딩 상태를 표시하는 데 사용됩니다.
 */
internal class EmitLoadingStateBlock {
    /**
     * 로딩 상태를 [collector]에 emit하는 함수입니다.
     */
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        // Emits only Loading; calling this first lets collectors see it before results.
        collector.emit(ApiResult.Loading)
    }
}

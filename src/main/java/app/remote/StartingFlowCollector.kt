package app.remote

import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

// 시작
val startingFlowCollector: suspend FlowCollector<ApiResult<*>>.() -> Unit = {
    // 데이터 Fetch 시작
    emit(ApiResult.Loading)
}

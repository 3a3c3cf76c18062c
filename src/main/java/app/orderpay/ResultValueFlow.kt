/*
 * Forwards HTTP errors from the source to the view model's cancel event and otherwise only signals
 * that a result arrived.
 */
package app.orderpay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

class ResultValueFlow(
    private val source: Flow<ApiResult<*>>,
    private val viewModel: OrderPayViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect { result ->
            if(result is ApiResult.HttpError) {
                viewModel.cancelEvent.emit(result.error)// 오류 값을 이벤트 흐름으로 전달
            }
            collector.emit(Unit)// 값 없는 신호 방출
        }
    }
}

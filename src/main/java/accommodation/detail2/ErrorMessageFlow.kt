package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import network.ApiResult

/**
 * 에러 메시지 Flow (ApiResult<*> -> Unit)
 *
 * API 응답 결과를 수집하며, HTTP 에러인 경우 에러 메시지를 처리합니다.
 * ErrorMessageCollector를 사용하여 에러 메시지를 추출하고 errorMessageSink로 전달합니다.
 * 에러 여부와 관계없이 Unit을 다운스트림으로 전달합니다.
 *
 * @param flow API 응답 결과 Flow
 * @param viewModel AccommodationDetailViewModel (errorMessageSink 접근용)
 */
class ErrorMessageFlow(
    private val flow: Flow<ApiResult<*>>,
    private val viewModel: AccommodationDetailViewModel
) : Flow<Unit> {
    /**
     * Flow를 수집하며, ErrorMessageCollector를 사용하여 에러 메시지를 처리합니다.
     *
     * @param collector Unit을 수신할 FlowCollector
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Each collection re-collects the upstream through a new ErrorMessageCollector, so one
        // upstream value sends at most one error message.
        flow.collect(
            ErrorMessageCollector(
                collector = collector,
                viewModel = viewModel
            )
        )
    }
}

package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.response.ErrorResponseDTO
import network.ApiResult

/**
 * 에러 메시지 수집기 (ApiResult<*> -> Unit)
 *
 * API 응답 결과가 HTTP 에러인 경우 에러 메시지를 추출하여 errorMessageSink로 전달합니다.
 * 에러 여부와 관계없이 Unit을 emit합니다.
 *
 * @param collector 다운스트림 수집기
 * @param viewModel AccommodationDetailViewModel (errorMessageSink 접근용)
 */
class ErrorMessageCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: AccommodationDetailViewModel
) : FlowCollector<ApiResult<*>> {
    /**
     * API 응답 결과를 처리하고 에러 메시지를 전달합니다.
     *
     * ## 동작 방식
     * 1. HTTP 에러인 경우 에러 메시지 추출 → errorMessageSink로 전달
     * 2. 다른 상태인 경우 아무 처리도 하지 않음
     * 3. 항상 Unit을 다운스트림으로 전달
     *
     * @param value API 응답 결과
     */
    override suspend fun emit(value: ApiResult<*>) {
        // Only HttpError sends a message to the sink. Loading, success and other states just pass
        // through.
        if (value is ApiResult.HttpError) {
            viewModel.errorMessageSink.emit(
                (value.data as ErrorResponseDTO).message
            )
        }
        // Unit is emitted for every upstream value, after any error message has been sent.
        // Downstream can therefore count responses, not errors.
        collector.emit(Unit)
    }
}

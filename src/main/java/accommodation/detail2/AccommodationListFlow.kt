package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult

/**
 * 숙소 목록 Flow (응답 데이터<List<AccommodationDTO>> -> UI 모델 리스트)
 *
 * 관련 숙소 목록 API 응답 Flow를 UI 모델로 변환합니다.
 * AccommodationListCollector를 사용하여 응답을 변환합니다.
 */
class AccommodationListFlow(
    private val flow: Flow<ApiResult<ResponseDTO<List<AccommodationDTO>>>>,
    private val viewModel: AccommodationDetailViewModel
) : Flow<List<Any>> {
    /**
     * Flow를 수집하며, AccommodationListCollector를 사용하여 UI 모델로 변환합니다.
     *
     * @param collector UI 모델을 수신할 FlowCollector
     */
    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        // Each collection builds a new AccommodationListCollector and re-collects the upstream,
        // emitting one list per response.
        flow.collect(
            AccommodationListCollector(
                collector = collector,
                viewModel = viewModel
            )
        )
    }
}

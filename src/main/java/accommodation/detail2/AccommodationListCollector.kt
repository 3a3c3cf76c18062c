package accommodation.detail2

import app.accommodation.ui.AccommodationFormatter
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult

/**
 * 숙소 목록 수집기 (응답 데이터<List<AccommodationDTO>> -> UI 모델 리스트)
 *
 * 관련 숙소 목록 API 응답을 받아 UI 모델로 변환합니다.
 * ApiResult.Success2의 경우 판매 가격이 0인 숙소를 제외하고 UI 모델로 변환하며,
 * 그 외의 경우 빈 리스트를 반환합니다.
 */
class AccommodationListCollector(
    private val collector: FlowCollector<List<Any>>,
    private val viewModel: AccommodationDetailViewModel
) : FlowCollector<ApiResult<ResponseDTO<List<AccommodationDTO>>>> {
    /**
     * API 응답을 받아 UI 모델로 변환하여 수집기로 전달합니다.
     *
     * @param value API 응답 결과
     */
    override suspend fun emit(value: ApiResult<ResponseDTO<List<AccommodationDTO>>>) {
        // Any non-Success2 result, including Loading, emits an empty list, which clears previously
        // shown items.
        collector.emit(
            if (value is ApiResult.Success2) {
                // A Success2 with null data also becomes an empty list through orEmpty.
                value.data.data?.filter {
                    // Only an exact 0.0 price is dropped. Any other value, including negatives,
                    // stays.
                    it.mainPrice.realSalePrice != 0.0
                }?.map { accommodation ->
                    AccommodationFormatter.toListItem(
                        accommodation = accommodation,
                        context = viewModel.context,
                        isWishLoading = false,
                        isWished = false
                    )
                }.orEmpty()
            } else {
                // Same result as a null payload, so downstream cannot tell an error from an empty
                // success.
                emptyList()
            }
        )
    }
}

package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * 응답 데이터 수집기 (Response<Map<...>>?)
 * 
 * API 응답에서 실제 데이터(객실별 가격 정보 Map)만 추출하는 수집기입니다.
 * ApiResult.Success2의 경우 data를(data가 없으면 빈 Map을), 그 외의 경우 null을 반환합니다.
 */
class ResponseDataCollector(
    private val collector: FlowCollector<Map<Long, List<AccommodationRoomPriceDTO>>?>
) : FlowCollector<ApiResult<ResponseDTO<Map<Long, List<AccommodationRoomPriceDTO>>>>> {
    /**
     * API 응답에서 데이터를 추출하여 수집기로 전달합니다.
     * 
     * @param value API 응답 결과
     */
    override suspend fun emit(value: ApiResult<ResponseDTO<Map<Long, List<AccommodationRoomPriceDTO>>>>) {
        // Null means "no successful response"; an empty map means "success with no price data".
        // PriceMergeTransform turns the first into null and the second into an empty list.
        collector.emit(
            if (value is ApiResult.Success2) value.data.data ?: emptyMap() else null
        )
    }
}

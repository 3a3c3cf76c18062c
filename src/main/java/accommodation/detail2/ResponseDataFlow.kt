package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * 응답 데이터 Flow (Response<Map<...>>?)
 * 
 * API 응답에서 실제 데이터(객실별 가격 정보 Map)만 추출하는 Flow입니다.
 * ResponseDataCollector를 사용하여 응답에서 데이터를 추출합니다.
 */
class ResponseDataFlow(
    private val flow: Flow<ApiResult<ResponseDTO<Map<Long, List<AccommodationRoomPriceDTO>>>>>
) : Flow<Map<Long, List<AccommodationRoomPriceDTO>>?> {
    /**
     * Flow를 수집하며, ResponseDataCollector를 사용하여 데이터를 추출합니다.
     * 
     * @param collector 데이터를 수신할 FlowCollector
     */
    override suspend fun collect(collector: FlowCollector<Map<Long, List<AccommodationRoomPriceDTO>>?>) {
        // Each collect wraps this collector in a new ResponseDataCollector and collects the
        // upstream again, so every collector gets its own pass over the upstream.
        flow.collect(
            ResponseDataCollector(collector)
        )
    }
}

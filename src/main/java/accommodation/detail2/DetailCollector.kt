package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult

/**
 * Extracts accommodation detail payloads from successful API results.
 *
 * @property collector downstream collector for detail payloads
 * @see AccommodationDetailDTO
 */
internal class DetailCollector(
    private val collector: FlowCollector<AccommodationDetailDTO?>,
) : FlowCollector<ApiResult<*>> {
    /**
     * Extracts detail DTO from a successful API response, or emits null otherwise.
     *
     * @param value wrapped accommodation detail response
     */
    override suspend fun emit(value: ApiResult<*>) {
        // Non-success results, including Loading, become null instead of being skipped; success
        // data of another type throws ClassCastException.
        val detail = (value as? ApiResult.Success2)
            ?.let { (it.response as ResponseDTO<*>).data as AccommodationDetailDTO? }

        // Downstream receives one value per upstream result, null included.
        collector.emit(detail)
    }
}

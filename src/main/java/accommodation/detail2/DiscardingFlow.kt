/*
 * Exposes an ApiResult flow as a flow of nullable AccommodationDetailDTO by routing every upstream
 * value through DetailCollector.
 */
package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import result.ApiResult

class DiscardingFlow(private val upstream: Flow<ApiResult<*>>) : Flow<AccommodationDetailDTO?> {
    override suspend fun collect(collector: FlowCollector<AccommodationDetailDTO?>) {
        // Each collection creates a new DetailCollector around the caller's collector.
        upstream.collect(DetailCollector(collector))
    }
}

package accommodation.detail2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO

/**
 * 최근 본 숙소 Flow (AccommodationDetailDTO? -> Unit?)
 *
 * 숙소 상세 정보를 수집하며, RecentlyViewedCollector를 사용하여 최근 본 목록에 저장합니다.
 * 숙소 상세 정보를 RoomRepository를 통해 최근 본 목록에 저장하고 결과를 전달합니다.
 */
class RecentlyViewedFlow(
    private val flow: Flow<AccommodationDetailDTO?>,
    private val viewModel: AccommodationDetailViewModel
) : Flow<Unit?> {
    /**
     * Flow를 수집하며, RecentlyViewedCollector를 사용하여 최근 본 목록에 저장합니다.
     *
     * @param collector 저장 결과를 수신할 FlowCollector
     */
    override suspend fun collect(collector: FlowCollector<Unit?>) {
        // Every non-null detail from the upstream triggers one save per collection, so collecting
        // twice saves twice.
        flow.collect(
            RecentlyViewedCollector(collector, viewModel)
        )
    }
}

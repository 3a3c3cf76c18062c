package accommodation.detail2

import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.data.room.entities.RecentlyWausEntity
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO

/**
 * 최근 본 숙소 수집기 (AccommodationDetailDTO? -> Unit?)
 *
 * 숙소 상세 정보를 받아 최근 본 목록에 저장합니다.
 * 숙소 ID와 서비스 타입을 RecentlyWausEntity에 담아 RoomRepository를 통해 저장합니다.
 * 숙소 상세가 null이면 null을 그대로 전달하고, 저장 후 Unit을 전달합니다.
 */
class RecentlyViewedCollector(
    private val collector: FlowCollector<Unit?>,
    private val viewModel: AccommodationDetailViewModel
) : FlowCollector<AccommodationDetailDTO?> {
    /**
     * 숙소 상세 정보를 받아 최근 본 목록에 저장하고 결과를 전달합니다.
     *
     * @param value 숙소 상세 정보 (null 가능)
     */
    override suspend fun emit(value: AccommodationDetailDTO?) {
        // Null is passed through without touching the repository, so downstream can tell "no
        // detail" from "saved".
        if (value == null) {
            collector.emit(null)
            return
        }

        // The save is awaited before Unit is emitted. Downstream sees Unit only once the entry has
        // been written.
        viewModel.roomRepository.saveRecentlyViewed(
            RecentlyWausEntity(
                id = value.id,
                serviceCode = value.classification.service
            )
        )
        collector.emit(Unit)
    }
}

package accommodation.detail2

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationRoomPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO

/**
 * 가격 병합 변환기
 * 
 * 숙소 상세 정보와 객실별 가격 정보를 병합하여 최종 가격 목록을 생성합니다.
 * 각 객실별 가격에 객실 정보(roomInfo)를 연결하고, RoomTitleComparator와 
 * RealSalePriceComparator를 사용하여 객실 제목과 가격 순으로 정렬합니다.
 */
class PriceMergeTransform {
    /**
     * 숙소 정보와 객실별 가격 정보를 병합하여 정렬된 가격 목록을 생성합니다.
     * 숙소 정보나 가격 정보가 없으면 null을 반환합니다.
     * 
     * @param accommodation 숙소 상세 정보 (null 가능)
     * @param roomPrices 객실별 가격 정보 Map (null 가능)
     * @return 정렬된 모든 객실 가격 정보 리스트 (accommodation 또는 roomPrices가 null이면 null)
     */
    suspend fun create(
        accommodation: AccommodationDetailDTO?,
        roomPrices: Map<Long, List<AccommodationRoomPriceDTO>>?
    ): List<AccommodationPriceDTO>? {
        // Both inputs must be present. A missing detail or price map yields null, not an empty
        // list.
        return if (accommodation == null || roomPrices == null) {
            null
        } else {
            // Only the entry for this accommodation's id is used. Prices whose roomId matches no
            // room keep their existing roomInfo.
            roomPrices[accommodation.id]
                .orEmpty()
                .onEach { newRoomPrice ->
                    accommodation.rooms.find { room ->
                        room.id == newRoomPrice.roomId
                    }?.let {
                        // roomInfo is assigned on the price objects themselves before flattening.
                        // The title sort below reads it.
                        for (price in newRoomPrice.prices) {
                            price.roomInfo = it
                        }
                    }
                }.flatMap {
                    // Both sorts are stable, so price is the primary key and title breaks ties.
                    // For example, (100,"B"), (100,"A"), (50,"C") become C, A, B.
                    it.prices
                }.sortedWith(
                    RoomTitleComparator()
                ).sortedWith(
                    RealSalePriceComparator()
                )
        }
    }
}

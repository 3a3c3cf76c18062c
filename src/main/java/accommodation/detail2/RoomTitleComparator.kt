package accommodation.detail2

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO

/**
 * 객실 제목 비교자 (Comparator<AccommodationPriceDTO>)
 * 
 * 객실 제목 순으로 정렬하기 위한 비교자입니다.
 * PriceMergeTransform에서 사용되며, 가격 정렬 전에 객실 제목으로 먼저 정렬합니다.
 * 그 후 실제 판매 가격으로 정렬하여 최종적으로 가격 순으로 정렬됩니다.
 */
class RoomTitleComparator : Comparator<AccommodationPriceDTO> {
    /**
     * 두 객실 가격 정보의 제목을 비교하여 정렬 순서를 결정합니다.
     * 
     * @param o1 첫 번째 객실 가격 정보
     * @param o2 두 번째 객실 가격 정보
     * @return 음수면 o1이 앞, 양수면 o2가 앞, 0이면 동일
     */
    override fun compare(o1: AccommodationPriceDTO, o2: AccommodationPriceDTO): Int {
        // Only the title is compared. compareValues orders a null title before any non-null title.
        return compareValues(o1.roomInfo.roomTitle, o2.roomInfo.roomTitle)
    }
}

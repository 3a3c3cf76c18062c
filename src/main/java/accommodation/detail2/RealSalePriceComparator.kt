package accommodation.detail2

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO

/**
 * 실제 판매 가격 비교자 (Comparator<AccommodationPriceDTO>)
 * 
 * 실제 판매 가격(realSalePrice)을 오름차순으로 정렬하기 위한 비교자입니다.
 * PriceMergeTransform에서 사용되며, 객실 제목으로 먼저 정렬한 후 가격으로 정렬합니다.
 * 최종적으로 가격이 낮은 순서대로 객실 목록이 정렬됩니다.
 */
class RealSalePriceComparator : Comparator<AccommodationPriceDTO> {
    /**
     * 두 객실 가격 정보의 실제 판매 가격을 비교하여 정렬 순서를 결정합니다.
     * 
     * @param o1 첫 번째 객실 가격 정보
     * @param o2 두 번째 객실 가격 정보
     * @return 음수면 o1이 앞, 양수면 o2가 앞, 0이면 동일
     */
    override fun compare(o1: AccommodationPriceDTO, o2: AccommodationPriceDTO): Int {
        // Ascending by realSalePrice. Equal prices return 0, so a stable sort keeps their earlier
        // order.
        return compareValues(o1.realSalePrice, o2.realSalePrice)
    }
}

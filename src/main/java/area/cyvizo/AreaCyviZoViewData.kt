package area.cyvizo

/**
 * Category nests through subCategories, and an empty list ends a branch. maxPrice pairs with
 * symbol and decimalPoint; with 2 decimal places, 12.5 shows as 12.50.
 */
data class AreaCyviZoViewData(
    val areaId: Long,                           // 지역 ID
    val areaTitle: String,                      // 지역 명칭
    val latitude: Double,                       // 지도 위도
    val longitude: Double,                      // 지도 경도
    val categories: List<Category>,             // 핫플 카테고리
    val symbol: String,                         // 통화 화폐 부호
    val decimalPoint: Int,                      // 화폐 금액 소숫점 자리수
    val maxPrice: Double,                       // 최대 결제 금액
    val areaSights: List<AreaSight>,            // 지역 > 근처 명소 리스트
    val selectedAreaSightId: Long,              // 기본으로 선택될 명소 아이디
    val selectedSortType: String                // 기본으로 선택될 정렬 타입
) {
    /**
     * 핫플 카테고리 정보
     */
    data class Category(
        val id: Long,
        val name: String,
        val subCategories: List<Category>
    )

    /**
     * 지역 > 근처 명소 정보
     */
    data class AreaSight(
        val id: Long,
        val name: String
    )
}

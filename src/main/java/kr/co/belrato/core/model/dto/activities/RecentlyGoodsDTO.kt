package kr.co.belrato.core.model.dto.activities

/**
 *
 * 최근 본 상품 DTO
 *
 */
data class RecentlyGoodsDTO(
    val goodsId: Long = 0L,                          // 고유번호
    val goodsName: String = "",                      // 상품명
    val titleImage: String = "",                     // 메인이미지
    val availableDate: Int = 0,                      // 잔여날짜
    val symbol: String = "",                         // 통화기호
    val goodsOriginPrice: Double = 0.0,              // 원가
    val goodsSalePrice: Double = 0.0,                // 판매가
    val goodsOriginPriceContent: String = "",        // 원가 금액 텍스트
    val goodsSalePriceContent: String = "",          // 판매가 금액 텍스트
    var isWished: Boolean = false,                   // 찜여부
    val isEditorPick: Boolean = false,               // 편집장추천
    val isAvailableCoupon: Boolean = false,          // 쿠폰
    val discountText: String = "",                   // 복수 할인율
    val videoUrl: String = "",                           // 비디오링크 (video)
    val videoFileUrl: String = "",                    // 동영상
    val buyCnt: Int = 0,                             // 주문건수
    val rateAvg: Float = 0f,                 // 평점평균
    val isDirectBooking: Boolean = false,            // 현장예약가능
    val positionX: String = "",                      // 티켓정보 경도
    val positionY: String = "",                      // 티켓정보 위도
    val commentCount: Int = 0,                       // comment 목록 갯수
    val currency: String = "",                       // 통화단위
    val classifications: List<GoodsClassification> = emptyList(), // 상품분류명
    val isNew: Boolean = false,                       // 신규
    val relationGoodsCardList: List<GoodsDTO> = emptyList(), // 연관전시리스트
    val isOpeningSoon: Boolean = true,               // 오픈예정여부

    val openDate: String? = null, // 오픈예정일자

){
    // Latitude is read from positionY. An empty or non-numeric value gives -9999.0, which lies
    // outside the -90..90 latitude range and cannot be a real position.
    fun getLatitude(): Double { // positionY
        return if (this.positionY.isEmpty()) {
            -9999.0
        } else {
            // A parse failure falls back to the same -9999.0 as an empty string. For example,
            // "37.5" gives 37.5 and "abc" gives -9999.0.
            try {
                positionY.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        }
    }

    // Longitude is read from positionX, with the same -9999.0 fallback, which lies outside the
    // -180..180 longitude range.
    fun getLongitude(): Double { // positionX
        return if (this.positionX.isEmpty()) {
            -9999.0
        } else {
            try {
                positionX.toDouble()
            } catch (e: Exception) {
                -9999.0
            }
        }
    }


}

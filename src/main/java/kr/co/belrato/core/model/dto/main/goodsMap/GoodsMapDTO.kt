package kr.co.belrato.core.model.dto.main.goodsMap

import com.squareup.moshi.JsonClass

/**
 * 상품 지도 정보.
 *
 * @constructor Create empty for goods map dto
 */
@JsonClass(generateAdapter = true)
data class GoodsMapDTO(
    /** 상품 ID. */
    val goodsId: Long = 0L,
    /** 상품 제목. */
    val title: String = "",
    /** 대표 이미지 경로. */
    val titleImage: String = "",
    /** 위도. */
    val lat: Double = 0.0,
    /** 경도. */
    val lng: Double = 0.0,
    /** 카테고리 목록. */
    val categories: List<Category> = emptyList()
) {
    /**
     * 카테고리 구조.
     *
     * @constructor kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO.Category를 생성합니다.
     */
    @JsonClass(generateAdapter = true)
    data class Category(
        /** 카테고리 ID. */
        val id: Long = 0L,
        /** 부모 카테고리 ID. */
        val parentId: Long = 0L,
        /** 카테고리 이름. */
        val value: String = "",
        /** 카테고리 이미지 경로. */
        val image: String = "",
        /** 하위 카테고리 재귀 리스트. */
        val childCategories: List<Category> = emptyList()
    )
}

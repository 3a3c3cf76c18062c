package kr.co.belrato.core.model.dto.main.popular

import com.squareup.moshi.JsonClass

/**
 * 인기 지역 정보.
 *
 * @constructor Create empty for popular area dto
 */
@JsonClass(generateAdapter = true)
data class PopularAreaDTO(
    /** 지역 ID. */
    val id: Long = 0L,
    /** 지역명. */
    val title: String = "",
    /** 대표 이미지 URL 또는 경로. */
    val imageUrl: String = "",
    /** 해당 지역 상품 개수. */
    val goodsCount: Int = 0
)

package kr.co.belrato.core.model.dto.areas

/**
 * 지역 분류 정보
 * @property id  : 카테고리 아이디
 * @property value  : 카테고리 명칭
 * @property depth  : 카테고리 깊이
 * @property imgDefault  : 카테고리에 매칭된 이미지
 * @property taxonomies  : 하위 카테고리
 */
data class AreaCategoryDTO(
    val id: Long = 0,
    val value: String = "",
    val depth: Int = 0,
    val imgDefault: String = "",
    val taxonomies: List<AreaCategoryDTO> = listOf(),
)

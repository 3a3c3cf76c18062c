/*
 * Ties one category's id and title to its list of GoodsDTO cards.
 */
package kr.co.belrato.core.model.dto.areas

import kr.co.belrato.core.model.dto.activities.GoodsDTO

data class AreaCategoryTop3GoodsDTO(
    val categoryId: Long = 0,
    val categoryTitle: String = "",
    val goodCards: List<GoodsDTO> = listOf(),
)

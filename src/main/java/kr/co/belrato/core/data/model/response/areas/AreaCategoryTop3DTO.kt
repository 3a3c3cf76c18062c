/*
 * Area response pairing a reassignable area image with per-category lists of goods cards, each
 * category keyed by id and title.
 */
package kr.co.belrato.core.data.model.response.areas

import kr.co.belrato.core.data.model.response.activities.GoodsDTO

data class AreaCategoryTop3DTO(
    var areaImage: String = "",
    val categoryGoods: ArrayList<AreaCategoryTop3Goods> = arrayListOf(),
) {
    data class AreaCategoryTop3Goods(
        val categoryId: Long = 0,
        val categoryTitle: String = "",
        val goodCards: List<GoodsDTO> = listOf(),
    )
}

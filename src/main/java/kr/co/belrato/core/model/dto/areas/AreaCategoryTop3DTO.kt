/*
 * Pairs an image with per-category goods lists; only areaImage can be reassigned.
 */
package kr.co.belrato.core.model.dto.areas

data class AreaCategoryTop3DTO(
    var areaImage: String = "",
    val categoryGoods: ArrayList<AreaCategoryTop3GoodsDTO> = arrayListOf(),
)

/*
 * Converts GoodsMapDTO items to NearActivityViewData, flattening each item's category tree to one
 * level with flattenCategories.
 */
package app.goodsmap

import app.nearby.NearActivityViewData
import kr.co.belrato.core.model.dto.main.goodsMap.GoodsMapDTO

/**
 * 카테고리를 1뎁스로 변환하여 반환
 * 하위 카테고리는 상위 카테고리의 이미지를 사용함
 */
private fun flattenCategories(categories: List<GoodsMapDTO.Category>): List<NearActivityViewData.NearActivityCategory> {
    val result = mutableListOf<NearActivityViewData.NearActivityCategory>()
    // Each top category is followed by its direct children; e.g. A(image x) with children B and C
    // yields A, B, C, all with image x. Levels deeper than the direct children are not included.
    categories.forEach { topCategory ->
        val flatCategories = mutableListOf<NearActivityViewData.NearActivityCategory>()
        flatCategories.add(
            NearActivityViewData.NearActivityCategory(
                topCategory.id,
                topCategory.parentId,
                topCategory.value,
                topCategory.image
            )
        )
        flatCategories.addAll(topCategory.childCategories.map {
            NearActivityViewData.NearActivityCategory(
                it.id,
                it.parentId,
                it.value,
                topCategory.image,
            )
        })
        result.addAll(flatCategories)
    }
    return result
}

/**
 * Maps items one to one, keeping their order; title and titleImage become name and image.
 */
fun List<GoodsMapDTO>.toGoodsItems(): List<NearActivityViewData> {
    return map {
        NearActivityViewData(
            goodsId = it.goodsId,
            name = it.title,
            image = it.titleImage,
            lat = it.lat,
            lng = it.lng,
            categories = flattenCategories(it.categories),
        )
    }
}

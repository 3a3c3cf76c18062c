/*
 * Filters view data by one category id and wraps each match in a NearActivityMarker that carries
 * the filter id and marketing data, which splits categories into parent and child groups.
 */
package app.goodsmap

import app.nearby.NearActivityMarker
import app.nearby.NearActivityViewData

/**
 * 전체 목록에서 required 에서 지정한 카테고리에 속한 액티비티만 반환함. null 이면 전체를 반환함.
 */
fun List<NearActivityViewData>.filterByCategoryId(
    required: Long?,
): List<NearActivityMarker> {
    return this
        .filter {
            if (required != null)
                // Matches any flattened category, parent or child, whose id equals the required
                // id.
                it.categories.map { it.id }.contains(required)
            else
                true
        }
        .map {
            // Entries with parentId 0 count as parents; ids and names are sorted separately, so
            // their positions need not correspond.
            NearActivityMarker(
                it,
                required,
                NearActivityMarker.MarketingData(
                    activityId = it.goodsId,
                    activityName = it.name,
                    parentCategoryIds = it.categories.filter { it.parentId == 0L }
                        .map { it.id }.sorted(),
                    parentCategoryNames = it.categories.filter { it.parentId == 0L }
                        .map { it.name }.sorted(),
                    categoryIds = it.categories.filter { it.parentId != 0L }
                        .map { it.id }.sorted(),
                    categoryNames = it.categories.filter { it.parentId != 0L }
                        .map { it.name }.sorted(),
                )
            )
        }
}

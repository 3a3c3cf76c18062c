package app.area.mapper2

import android.content.Context
import area.cyvizo.AreaCyviZoViewData
import area.resources.AreaStringIds
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO

// Categories and their taxonomies each get a leading entry with id 0 when they are not empty.
internal fun AreaDetailDTO.toAreaModel(
    context: Context,
    selectedSortType: String,
    fetchTimestamp: Long
): AreaCyviZoViewData {
    // For N categories the list has N + 1 entries, e.g. 2 categories give [all, c1, c2], and 3
    // taxonomies give 4 subCategories. The leading entry uses the localized all label and never
    // has subCategories. The timestamp and sort type come from the caller, not the DTO.
    return AreaCyviZoViewData(
        id = this.id,
        title = this.title,
        lat = this.lat,
        lng = this.lng,
        categories = if (this.categories.isNotEmpty()) listOf(
            AreaCyviZoViewData.Category(0, context.getString(AreaStringIds.allCategoryLabel), emptyList())
        ) + this.categories.map { category ->
            AreaCyviZoViewData.Category(
                id = category.id,
                value = category.value,
                subCategories = if (category.taxonomies.isNotEmpty()) listOf(
                    AreaCyviZoViewData.Category(
                        id = 0,
                        value = context.getString(AreaStringIds.allCategoryLabel),
                        subCategories = emptyList()
                    )
                ) + category.taxonomies.map { sub ->
                    AreaCyviZoViewData.Category(
                        id = sub.id,
                        value = sub.value,
                        subCategories = emptyList()
                    )
                } else emptyList()
            )
        } else emptyList(),
        currencySymbol = this.symbol,
        decimalPoint = this.decimalPoint,
        priceCeiling = this.maxPrice,
        spots = this.areaSights.map { spot ->
            AreaCyviZoViewData.AreaSight(id = spot.id, sightsName = spot.sightsName)
        },
        fetchTimestamp = fetchTimestamp,
        selectedSortType = selectedSortType
    )
}

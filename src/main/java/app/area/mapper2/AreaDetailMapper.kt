package app.area.mapper2

import android.content.Context
import area.cyvizo.AreaCyviZoViewData
import aq.AreaStringIds
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO

// Categories and their taxonomies each get a leading entry with id 0 when they are not empty.
internal fun AreaDetailDTO.toAreaModel(
    context: Context,
    selectedSortType: String,
    selectedAreaSightId: Long
): AreaCyviZoViewData {
    // For N categories the list has N + 1 entries, e.g. 2 categories give [all, c1, c2], and 3
    // taxonomies give 4 subCategories. The leading entry uses the localized all label and never
    // has subCategories. The selected sight id and sort type come from the caller, not the DTO.
    return AreaCyviZoViewData(
        areaId = this.id,
        areaTitle = this.title,
        latitude = this.lat,
        longitude = this.lng,
        categories = if (this.categories.isNotEmpty()) listOf(
            AreaCyviZoViewData.Category(0, context.getString(AreaStringIds.allCategoryLabel), emptyList())
        ) + this.categories.map { category ->
            AreaCyviZoViewData.Category(
                id = category.id,
                name = category.value,
                subCategories = if (category.taxonomies.isNotEmpty()) listOf(
                    AreaCyviZoViewData.Category(
                        id = 0,
                        name = context.getString(AreaStringIds.allCategoryLabel),
                        subCategories = emptyList()
                    )
                ) + category.taxonomies.map { sub ->
                    AreaCyviZoViewData.Category(
                        id = sub.id,
                        name = sub.value,
                        subCategories = emptyList()
                    )
                } else emptyList()
            )
        } else emptyList(),
        symbol = this.symbol,
        decimalPoint = this.decimalPoint,
        maxPrice = this.maxPrice,
        areaSights = this.areaSights.map { spot ->
            AreaCyviZoViewData.AreaSight(id = spot.id, name = spot.sightsName)
        },
        selectedAreaSightId = selectedAreaSightId,
        selectedSortType = selectedSortType
    )
}

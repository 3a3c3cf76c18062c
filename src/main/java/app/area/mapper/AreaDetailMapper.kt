/*
 * Converts an area detail DTO into SybeRelViewData by copying the area's id, title, coordinates,
 * price settings and sights and building a two-level category tree. The caller supplies the
 * selection state and button visibility, so the same DTO can map differently for different screen
 * states.
 */
package app.area.mapper

import aq.AreaStringIds
import android.content.Context
import area2.SybeRelViewData
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO

/**
 * The context is used only to look up the localized "all" label, and a null selectedCategoryId is
 * passed through unchanged.
 */
fun AreaDetailDTO.toAreaDetailUiModel(
    context: Context,
    selectedSortType: String,
    selectedCategoryId: Long?,
    showAreaMainButton: Boolean
): SybeRelViewData {
    // For example, two categories, where the first has three taxonomies and the second has none,
    // give three top-level entries ("all", first, second). The first gets four subcategories
    // ("all" plus its three) and the second gets an empty list. An empty DTO category list yields
    // an empty list, not a lone "all".
    return SybeRelViewData(
        areaId = this.id,
        areaTitle = this.title,
        latitude = this.lat,
        longitude = this.lng,
        // Each non-empty category level starts with an "all" entry with id 0
        categories = this.categories.takeIf { it.isNotEmpty() }?.let { dtoCategories ->
            listOf(
                SybeRelViewData.Category(
                    id = 0,
                    name = context.getString(AreaStringIds.title_category_all),
                    subCategories = emptyList()
                )
            ) + dtoCategories.map { dtoCategory ->
                SybeRelViewData.Category(
                    id = dtoCategory.id,
                    name = dtoCategory.value,
                    subCategories = dtoCategory.taxonomies
                        .takeIf { it.isNotEmpty() }
                        ?.let { dtoTaxonomies ->
                            listOf(
                                SybeRelViewData.Category(
                                    id = 0,
                                    name = context.getString(AreaStringIds.title_category_all),
                                    subCategories = emptyList()
                                )
                            ) + dtoTaxonomies.map { taxonomy ->
                                SybeRelViewData.Category(
                                    id = taxonomy.id,
                                    name = taxonomy.value,
                                    subCategories = emptyList()
                                )
                            }
                        } ?: emptyList()
                )
            }
        } ?: emptyList(),
        symbol = this.symbol,
        decimalPoint = this.decimalPoint,
        maxPrice = this.maxPrice,
        areaSights = this.areaSights.map {
            // Each sight keeps only its id and sightsName, in the DTO's order.
            SybeRelViewData.AreaSight(
                id = it.id,
                name = it.sightsName
            )
        },
        selectedCategoryId = selectedCategoryId,
        selectedSortType = selectedSortType,
        showAreaMainButton = showAreaMainButton
    )
}

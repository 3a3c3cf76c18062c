/*
 * Maps the search-filter transfer object into the app's SearchFilter, copying categories with
 * their children, countries with their areas and counts, and sort types field by field, each list
 * in the DTO's order. The context is used only to look up the label of the extra leading category
 * entry.
 */
package search.mapping

import android.content.Context
import app.search3.SearchFilter
import kr.co.belrato.core.model.dto.search.SearchFiltersDTO
import resources.IconResources

fun SearchFiltersDTO.toSearchFilters(context: Context): SearchFilter {
    // A leading entry with id -1 and no children is added before the real categories
    val categories = if (this.categories.isNotEmpty()) {
        // Example: two DTO categories give three entries, the first with id -1, the localized
        // all-category label and no children.
        listOf(SearchFilter.Category(-1L, context.getString(IconResources.allCategoryLabel), emptyList())) +
                this.categories.map { category ->
                    SearchFilter.Category(
                        categoryId = category.categoryId,
                        name = category.name,
                        children = category.categories.map { child ->
                            SearchFilter.Category.Child(
                                categoryId = child.categoryId,
                                name = child.name
                            )
                        }
                    )
                }
    } else {
        // With no categories from the DTO the list stays empty, so the extra entry never appears
        // on its own.
        emptyList()
    }
    val countries = this.countries.map { country ->
        SearchFilter.Country(
            countryId = country.countryId,
            name = country.name,
            count = country.count,
            areas = country.areas.map { area ->
                SearchFilter.Country.Area(
                    areaId = area.areaId,
                    count = area.count,
                    name = area.name
                )
            }
        )
    }
    val sortTypes = this.sortTypes.map { type ->
        SearchFilter.SortType(
            key = type.key,
            name = type.name
        )
    }
    return SearchFilter(categories, countries, sortTypes)
}

/*
 * Moshi parses the search filter options into a category tree, countries with their areas, and
 * sort choices. Each list is empty when its key is missing, and each id defaults to -1.
 */
package kr.co.belrato.core.model.dto.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFiltersDTO(
    val categories: List<Category> = emptyList(),
    val countries: List<Country> = emptyList(),
    val sortTypes: List<SortType> = emptyList(),
) {
    /**
     * Category contains a list of itself, so the tree can be any depth. A leaf category has an
     * empty categories list.
     */
    @JsonClass(generateAdapter = true)
    data class Category(
        val categories: List<Category> = emptyList(),
        val categoryId: Long = -1,
        val name: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Country(
        val areas: List<Area> = emptyList(),
        val count: Int = 0,
        val countryId: Long = -1,
        val name: String = "",
    ) {
        @JsonClass(generateAdapter = true)
        data class Area(
            val areaId: Long = -1,
            val count: Int = 0,
            val name: String = "",
        )
    }

    @JsonClass(generateAdapter = true)
    data class SortType(
        val key: String = "",
        val name: String = "",
    )
}

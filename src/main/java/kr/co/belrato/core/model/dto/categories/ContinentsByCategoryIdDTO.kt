/*
 * Holds a category's location tree read by Moshi-generated adapters: the category, its continents,
 * each continent's countries and each country's areas. Every field has a default, so a JSON key
 * that is absent becomes -1 for ids, an empty string, an empty list or false.
 */
package kr.co.belrato.core.model.dto.categories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContinentsByCategoryIdDTO(
    val category: Category = Category(),
    val continents: List<Continent> = emptyList()
) {
    @JsonClass(generateAdapter = true)
    data class Category(
        val categoryId: Long = -1L,
        val name: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class Continent(
        val continentId: Long = -1L,
        val imageUrl: String = "",
        val name: String = "",
        val countries: List<Country> = emptyList()
    ) {
        @JsonClass(generateAdapter = true)
        data class Country(
            val countryId: Long = -1L,
            val name: String = "",
            val areas: List<Area> = emptyList()
        ) {
            /**
             * An area whose JSON lacks isPopular counts as not popular.
             */
            @JsonClass(generateAdapter = true)
            data class Area(
                val areaId: Long = -1L,
                val name: String = "",
                val isPopular: Boolean = false
            )
        }
    }
}

/*
 * Describes a continent nesting its countries, each of which nests its areas, decoded from JSON
 * through Moshi-generated adapters.
 */
package kr.co.belrato.core.model.dto.continents

import com.squareup.moshi.JsonClass

/**
 * Every parameter here and in the nested classes has a default, so a JSON object missing a key
 * decodes to zero, an empty string or an empty list.
 */
@JsonClass(generateAdapter = true)
data class ContinentDTO(
    val id: Long = 0L,

    val name: String = "",

    val imageUrl: String = "",

    val countries: List<Country> = emptyList()
) {
    @JsonClass(generateAdapter = true)
    data class Country(
        val id: Long = 0L,

        val areaId: Long = 0L,

        val countryFlagImg: String = "",

        val name: String = "",

        val areas: List<Area> = emptyList(),
    ) {
        @JsonClass(generateAdapter = true)
        data class Area(
            val id: Long = 0L,

            val title: String = "",

            val pcTitleImageFullPath: String = "",
        )
    }

}

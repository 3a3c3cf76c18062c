/*
 * Holds a continent with its countries and each country's areas as a three-level tree, decoded
 * from JSON by Moshi adapters generated for every nested class.
 */
package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagazineContinentDTO(
    val id: Long = 0L,
    val title: String = "",
    val magazineCountries: List<Country> = listOf()
) {
    @JsonClass(generateAdapter = true)
    data class Country(
        val id: Long = 0L,
        val title: String = "",
        val magazineAreas: List<Area> = listOf(),
        val totalCount: Int = 0,
    ) {
        @JsonClass(generateAdapter = true)
        data class Area(
            val id: Long = 0L,
            val title: String = "",
            val magazineCount: Int = 0,
        )
    }
}

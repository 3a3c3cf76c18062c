package kr.co.belrato.core.model.dto.magezines

import com.squareup.moshi.JsonClass as i_2

/**
 * Every property has a default, so a continent can be built with no arguments; the nesting runs
 * continent, country, area.
 */
@i_2(generateAdapter = true)
data class MagazineContinentDTO(
    val id: Long = 0L,
    val title: String = "",
    val magazineCountries: List<Country> = listOf()
) {
    @i_2(generateAdapter = true)
    data class Country(
        val id: Long = 0L,
        val title: String = "",
        val magazineAreas: List<Area> = listOf(),
        val totalCount: Int = 0,
    ) {
        @i_2(generateAdapter = true)
        data class Area(
            val id: Long = 0L,
            val title: String = "",
            val magazineCount: Int = 0,
        )
    }
}

/*
 * Moshi-generated adapters parse search keywords into countries and areas. Areas come both as a
 * top-level list and nested inside each country, and both use the same Area type.
 */
package kr.co.belrato.core.model.dto.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchKeywordDTO(
    // 나라.
    val countries: List<Country> = emptyList(),

    // 지역.
    val areas: List<Area> = emptyList(),
) {
    @JsonClass(generateAdapter = true)
    data class Country(
        // 아이디.
        val id: Long = 0L,

        // 나라명.
        val title: String = "",

        // 여러 지역.
        val areasInCountry: List<Area> = emptyList(),
    )

    /**
     * Missing JSON fields fall back to the defaults, so an absent id reads as 0L.
     */
    @JsonClass(generateAdapter = true)
    data class Area(
        // 아이디.
        val id: Long = 0L,

        // 지역명.
        val title: String = "",

        val titleImagePath: String = ""
    )
}

/*
 * Groups a country's id and title with the areas inside it; the area list defaults to empty.
 */
package kr.co.belrato.core.model.dto.search

data class SearchCountryDTO(
    val id: Long = 0L,
    val title: String = "",
    val areasInCountry: List<SearchAreaDTO> = listOf()
)

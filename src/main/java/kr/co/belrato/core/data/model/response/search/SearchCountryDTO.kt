/*
 * Pairs a country's id and title with its searched areas.
 */
package kr.co.belrato.core.data.model.response.search

data class SearchCountryDTO(
    val id : Long = 0,
    val title : String = "",
    val areasInCountry : List<SearchAreaDTO> = listOf(),
)

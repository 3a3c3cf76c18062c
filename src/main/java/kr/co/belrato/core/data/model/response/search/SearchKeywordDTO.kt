/*
 * Keyword search result: country matches and area matches, kept separately.
 */
package kr.co.belrato.core.data.model.response.search

data class SearchKeywordDTO(
    val countries : List<SearchCountryDTO> = listOf(),
    val areas : List<SearchAreaDTO> = listOf(),
)

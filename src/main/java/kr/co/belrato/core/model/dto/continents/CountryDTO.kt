/*
 * Describes a country by its flag, its name and a nested list of areas, which defaults to empty.
 */
package kr.co.belrato.core.model.dto.continents

data class CountryDTO(
    val id: Long = 0,
    val areaId: Long = 0,
    val countryFlagImg: String = "",
    val name: String = "",
    val areas: List<CountryAreaDTO> = emptyList()
)

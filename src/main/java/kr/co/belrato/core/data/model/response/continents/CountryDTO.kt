/*
 * A country entry with its flag image and areas; continents nest these.
 */
package kr.co.belrato.core.data.model.response.continents

data class CountryDTO(
    val id: Long = 0,
    val areaId: Long = 0,
    val countryFlagImg: String = "",
    val name: String = "",
    val areas: List<CountryAreaDTO> = emptyList()
)

/*
 * One area under a country; all fields default to zero or empty.
 */
package kr.co.belrato.core.data.model.response.continents

data class CountryAreaDTO(
    val id: Long = 0,
    val title: String = "",
    val pcTitleImageFullPath: String = ""
)

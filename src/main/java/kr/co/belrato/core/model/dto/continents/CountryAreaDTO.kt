/*
 * Carries an area's id, title and image path, with a default for every field.
 */
package kr.co.belrato.core.model.dto.continents

data class CountryAreaDTO(
    val id: Long = 0,
    val title: String = "",
    val pcTitleImageFullPath: String = ""
)

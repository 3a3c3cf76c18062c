/*
 * Holds one area with its continent and country ids and names; with no arrays, the generated
 * equality is enough.
 */
package kr.co.belrato.core.data.model.response.marketings

data class MarketingAreaDTO(
    val areaId: Long = 0L,
    val areaName: String = "",

    val continentId: Long = 0L,
    val continentName: String = "",
    val countryId: Long = 0L,
    val countryName: String = "",
)

/*
 * Holds one marketing area with its continent and country; JSON keys missing on read take the zero
 * or empty defaults.
 */
package kr.co.belrato.core.model.dto.marketings

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingAreaDTO(
    val areaId: Long = 0L,
    val areaName: String = "",
    val continentId: Long = 0L,
    val continentName: String = "",
    val countryId: Long = 0L,
    val countryName: String = ""
)

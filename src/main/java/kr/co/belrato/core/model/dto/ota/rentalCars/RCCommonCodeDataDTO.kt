/*
 * Bundles the rental-car code lists into one JSON object, with one list per category.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * Only classCodes holds RCCarModelCommonCodeDTO entries, and any missing key leaves its list
 * empty.
 */
@JsonClass( generateAdapter = true )
data class RCCommonCodeDataDTO(
    val classCodes: List<RCCarModelCommonCodeDTO> = emptyList(),
    val carriers: List<RCCommonCodeDTO> = emptyList(),
    val fuels: List<RCCommonCodeDTO> = emptyList(),
    val makers: List<RCCommonCodeDTO> = emptyList(),
    val gears: List<RCCommonCodeDTO> = emptyList(),
    val licenses: List<RCCommonCodeDTO> = emptyList(),
    val options: List<RCCommonCodeDTO> = emptyList(),
    val years: List<RCCommonCodeDTO> = emptyList(),
)

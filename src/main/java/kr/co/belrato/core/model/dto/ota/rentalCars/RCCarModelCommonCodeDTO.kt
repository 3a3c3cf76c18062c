/*
 * Pairs a car-class code with its value and a modDtime string, all defaulting to empty.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

@JsonClass( generateAdapter = true )
data class RCCarModelCommonCodeDTO(
    val code: String = "",
    val value: String = "",
    val modDtime: String = "",
)

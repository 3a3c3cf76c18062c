/*
 * Wraps a single booking number for Moshi JSON, defaulting to an empty string when the key is
 * absent.
 */
package kr.co.belrato.core.model.dto.ota.weldaLor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingDTO(
	val bookingNumber: String = "",
)

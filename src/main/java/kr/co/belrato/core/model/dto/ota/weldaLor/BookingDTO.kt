package kr.co.belrato.core.model.dto.ota.weldaLor

import com.squareup.moshi.JsonClass as i_2

/**
 * Every field has a default, so a missing booking number stays an empty string.
 */
@i_2(generateAdapter = true)
data class BookingDTO(
	val bookingNumber: String = "",
)

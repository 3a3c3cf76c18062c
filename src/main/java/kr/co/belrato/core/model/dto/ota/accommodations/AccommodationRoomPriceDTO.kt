/*
 * Groups the price options offered for one room, matched to that room by roomId.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationRoomPriceDTO(
    val roomId: Long = 0,
    val prices: List<AccommodationPriceDTO> = emptyList()
)

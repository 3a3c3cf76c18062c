/*
 * Groups price offers under one room id; prices defaults to an empty list.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationRoomPriceDTO(
    val roomId: Long = 0,
    val prices: List<AccommodationPriceDTO> = emptyList(),
)

/*
 * Pairs a list of hotels with a parent ASSuggestInfoDTO, and both fall back to empty defaults.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.hotels

data class ASHotelsDataDTO(
    val hotels: List<ASHotelDTO> = emptyList(),
    val parent: ASSuggestInfoDTO = ASSuggestInfoDTO()
)

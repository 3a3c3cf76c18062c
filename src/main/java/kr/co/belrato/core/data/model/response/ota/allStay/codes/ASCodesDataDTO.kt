package kr.co.belrato.core.data.model.response.ota.allStay.codes

/**
 * Codes and promotions data
 */
data class ASCodesDataDTO(
    val hotelTypes: List<ASCodeDTO> = listOf(),
    val allstayHotelTypes: List<ASCodeDTO> = listOf(),
    val filters: List<ASCodeDTO> = listOf(),
    val channels: List<ASChannelDTO> = listOf(),
    val promotions: List<ASPromotionDTO> = listOf(),
)

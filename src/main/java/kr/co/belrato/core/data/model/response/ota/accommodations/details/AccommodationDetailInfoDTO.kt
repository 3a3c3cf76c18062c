package kr.co.belrato.core.data.model.response.ota.accommodations.details

/**
 * Every field defaults to an empty string, so construction with no arguments works.
 */
data class AccommodationDetailInfoDTO(
    val title: String = "",
    val description: String = "",
    val notice: String = "",
    val refundInfo: String = "",
    val reservationInfo: String = "",
    val address: String = "",
    val tags: String = "",
)

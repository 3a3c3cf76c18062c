/*
 * Carries the text blocks of an accommodation's detail page as one immutable value; every field
 * defaults to an empty string.
 */
package kr.co.belrato.core.model.dto.ota.accommodations.details

data class AccommodationDetailInfoDTO(
    val title: String = "",
    val description: String = "",
    val notice: String = "",
    val refundInfo: String = "",
    val reservationInfo: String = "",
    val address: String = "",
    val tags: String = ""
)

/*
 * Holds one accommodation detail area as an immutable value that may link to its parent area; a
 * null parent ends the chain.
 */
package kr.co.belrato.core.model.dto.ota.accommodations.details

/**
 * Every field has a default, so it builds with no arguments; data-class equality also compares the
 * whole parent chain.
 */
data class AccommodationDetailAreaDTO(
    val id: Long = 0,
    val titleImgPc: String = "",
    val titleImgMo: String = "",
    val title: String = "",
    val subtitle: String = "",
    val service: String = "",
    val dispOrder: Int = 0,
    val isLeafNode: Boolean = false,
    val parent: AccommodationDetailAreaDTO? = null
)

/*
 * Holds one area of an accommodation detail, with separate PC and mobile title images, a display
 * order, a leaf flag, and an optional parent of the same type that chains areas upward. Every
 * field has a default, so it can be built without arguments.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations.details

data class AccommodationDetailAreaDTO(
    val id:            Long                               = 0,
    val titleImgPc:    String                             = "",
    val titleImgMo:    String                             = "",
    val title:         String                             = "",
    val subtitle:      String                             = "",
    val service:       String                             = "",
    val dispOrder:     Int                                = 0,
    val isLeafNode:    Boolean                            = false,
    val parent:        AccommodationDetailAreaDTO?        = null
)

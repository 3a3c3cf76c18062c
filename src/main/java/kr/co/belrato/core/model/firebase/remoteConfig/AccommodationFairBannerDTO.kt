/*
 * Carries a banner's type, image URL and link, each defaulting to an empty string.
 */
package kr.co.belrato.core.model.firebase.remoteConfig

data class AccommodationFairBannerDTO(
    val type: String = "",
    val imgUrl: String = "",
    val link: String = ""
)

/*
 * Holds a popup's image and link URLs; it is disabled by default.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.renbevan

data class RenbevanMainPopupDTO(
    val imageUrl: String = "",
    val linkUrl: String = "",
    val enable: Boolean = false
)

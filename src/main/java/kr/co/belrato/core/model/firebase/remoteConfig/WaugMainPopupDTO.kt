/*
 * Describes a popup with an id, blind settings, a title and ordered content items. @JsonClass has
 * Moshi generate a JSON adapter for each class.
 */
package kr.co.belrato.core.model.firebase.remoteConfig

import com.squareup.moshi.JsonClass

/**
 * id has no default, so input without it cannot be built into an object.
 */
@JsonClass(generateAdapter = true)
data class WaugMainPopupDTO (
    val id: Long, //팝업 고유 ID
    val blindDay: Long = 1,
    val blindText: String = "",
    val title: String = "",
    val contents: List<Content> = emptyList()

) {
    /**
     * id is required here too, while the other fields fall back to their defaults.
     */
    @JsonClass(generateAdapter = true)
    data class Content (
        val id: Long,
        val title: String = "",
        val openType: String = "",
        val rollingTime: Int = 3,
        val url: String = "",
        val link: String = "",
        val sortNo: Int = 0,
        val isAdvertise: Boolean = false
    )
}

/*
 * Holds splash logo settings decoded by Moshi-generated adapters: a background color string and a
 * list of logo resources, with defaults for absent fields.
 */
package kr.co.belrato.core.model.firebase.remoteConfig.logo

import android.graphics.Color
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashLogoDTO(
    val versionCode: Long = -1,
    val background: String = "#ffffff",
    val resources: List<LogoResource> = emptyList()
) {

    /**
     * Falls back to Color.WHITE when parseColor rejects the string, for example a three-digit
     * "#fff".
     */
    fun getBackgroundColor(): Int {
        return try {
            Color.parseColor(background)
        } catch (e: Exception) {
            Color.WHITE
        }
    }

    @JsonClass(generateAdapter = true)
    data class LogoResource(
        var link: String = "",
        var type: String? = null
    )
}

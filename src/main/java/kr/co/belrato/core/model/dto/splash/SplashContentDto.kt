/*
 * Splash content entry parsed by Moshi's generated adapter; id is required, while absent fields
 * become empty strings or false.
 */
package kr.co.belrato.core.model.dto.splash

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashContentDto(
    val id: Long,
    val title: String = "",
    val displayStartAt: String = "",
    val displayEndAt: String = "",
    val url: String = "",
    val isAdvertise: Boolean = false
)

package kr.co.belrato.core.model.dto.auth

import com.squareup.moshi.JsonClass as i_2

/**
 * message may be null, unlike errorCode, which defaults to an empty string.
 */
@i_2(generateAdapter = true)
data class AuthErrorDTO(
    val message: String? = null,
    val errorCode: String = ""
)

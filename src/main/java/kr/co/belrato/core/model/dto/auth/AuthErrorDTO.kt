/*
 * Models an authentication error body: an optional message and an error code.
 */
package kr.co.belrato.core.model.dto.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthErrorDTO(
    val message: String? = null,
    val errorCode: String = ""
)

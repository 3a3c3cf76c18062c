/*
 * Moshi-generated holder for one time limit, zero when the field is absent.
 */
package kr.co.belrato.core.model.dto.members

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthValidLimitTimeDTO(
    val authValidLimitTime: Long = 0L,
) {
}

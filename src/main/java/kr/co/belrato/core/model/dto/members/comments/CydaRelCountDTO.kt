/*
 * Moshi-decoded holder for one total count, zero when absent.
 */
package kr.co.belrato.core.model.dto.members.comments

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CydaRelCountDTO(
    val totalCount: Int = 0
)

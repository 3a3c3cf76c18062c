/*
 * One rateable item: its idx, display name and a Float rate defaulting to 0.
 */
package kr.co.belrato.core.model.dto.comments.write

import com.squareup.moshi.JsonClass as RouteAnnotation

@RouteAnnotation(generateAdapter = true)
data class CommentDetailRateForWriteItemDTO(
    val idx: Long = 0,
    val name: String = "",
    val rate: Float = 0f
)

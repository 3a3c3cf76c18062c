/*
 * Models the data for writing a review: goods and option titles, the items to rate, and optional
 * benefit and registration texts.
 */
package kr.co.belrato.core.model.dto.comments.write

import com.squareup.moshi.JsonClass as RouteAnnotation

@RouteAnnotation(generateAdapter = true)
data class CommentDetailRateForWriteDTO(
    val goodsName: String = "",
    val optionTitle: String = "",

    val items: List<CommentDetailRateForWriteItemDTO> = emptyList(),

    val normalBenefit: String? = null,
    val photoBenefit: String? = null,
    val reviewRegistrationInfo: String? = null
)

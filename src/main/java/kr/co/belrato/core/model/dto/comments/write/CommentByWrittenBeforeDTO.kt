/*
 * Models an already written review read from JSON, reusing the write form's per-item rate type for
 * its detail rates.
 */
package kr.co.belrato.core.model.dto.comments.write

import com.squareup.moshi.JsonClass as RouteAnnotation
import kr.co.belrato.core.model.dto.comments.CommentDTO

@RouteAnnotation(generateAdapter = true)
data class CommentByWrittenBeforeDTO(
    val goodsName: String = "",

    val comment: CommentDTO = CommentDTO(),
    val photos: List<Photo> = emptyList(),
    val detailRates: List<CommentDetailRateForWriteItemDTO> = emptyList()
) {
    /**
     * Each photo keeps its id beside the URL.
     */
    @RouteAnnotation(generateAdapter = true)
    data class Photo(
        val id: Long = 0,
        val photoUrl: String = ""
    )
}

/*
 * Holds a previously written comment together with its goods name, photos and per-item detail
 * ratings, all defaulting to empty values.
 */
package kr.co.belrato.core.data.model.response.comments.write

import kr.co.belrato.core.data.model.response.comments.CommentDTO

/**
 * Only detailRates is a mutable ArrayList; photos is a read-only List.
 */
data class CommentByWrittenBeforeDTO(
    val goodsName: String = "",
    val comment: CommentDTO = CommentDTO(),
    val photos: List<CommentPhotoByWrittenBefore> = emptyList(),
    val detailRates : ArrayList<CommentDetailRateForWriteItemDTO> = arrayListOf()
)

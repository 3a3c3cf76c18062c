/*
 * Reviews-section detail row pairing an accommodation id with its comments detail data, ordered
 * TYPE_REVIEWS.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.internal.comments.InCommentsDetailDataModel

class WADetailListReviewsModel(
    val accommodationId: Long,
    val commentsDetailData: InCommentsDetailDataModel
) : WADetailListModel(TYPE_REVIEWS)

/*
 * Groups a review's goods name, comment, photos and per-item rates, each starting as an empty
 * non-null default.
 */
package kr.co.belrato.waug.model.internal.goods.reviews

import kr.co.belrato.waug.model.internal.comments.InCommentModel

class InReviewDetailModel() {

    var goodsName = ""
    var comment = InCommentModel()

    var photos = arrayListOf<InReviewDetailPhotoModel>()
    var detailRates = arrayListOf<InReviewDetailRateItemModel>()

}

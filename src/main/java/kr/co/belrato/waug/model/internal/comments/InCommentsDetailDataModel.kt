/*
 * Bundles a rating summary, comment info and photo review data.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentsDetailDataModel {
    val rate = InCommentRateModel()
    val comment = InCommentInfoModel()
    val photoComments = InPhotoReviewDataModel()
}

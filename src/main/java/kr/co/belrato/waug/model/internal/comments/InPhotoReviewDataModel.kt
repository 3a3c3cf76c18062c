/*
 * Holds a total size alongside photo entries and comments, both lists starting empty.
 */
package kr.co.belrato.waug.model.internal.comments

class InPhotoReviewDataModel {
    var totalSize: Int = 0

    val photos = ArrayList<InCommentPhotoModel>()
    val comments = ArrayList<InCommentModel>()
}

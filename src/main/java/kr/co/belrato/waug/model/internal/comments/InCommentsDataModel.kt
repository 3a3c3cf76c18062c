/*
 * Wraps a list of comments that starts empty.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentsDataModel {
    val comments = ArrayList<InCommentModel>()
}

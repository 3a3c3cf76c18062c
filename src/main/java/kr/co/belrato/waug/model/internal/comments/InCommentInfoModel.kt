/*
 * Open holder of a comment total and a best comment that is never null.
 */
package kr.co.belrato.waug.model.internal.comments

open class InCommentInfoModel {
    var commentTotalSize: Int = 0
    val bestComment = InCommentModel()
}

/*
 * Carries a count, a flag and a comment id, defaulting to zero and false.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentLikeResultData {
    var count = 0
    var flag = false
    var commentId: Long = 0
}

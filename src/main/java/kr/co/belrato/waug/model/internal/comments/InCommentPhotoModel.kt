/*
 * Links one photo url to the id of its comment.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentPhotoModel {
    var commentId: Long = 0
    var photoUrl: String = ""
}

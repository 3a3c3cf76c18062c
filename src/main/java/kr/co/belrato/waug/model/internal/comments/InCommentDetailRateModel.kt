/*
 * Pairs a name with an average score, defaulting to empty and zero.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentDetailRateModel {
    var avg: Float = 0f
    var name: String = ""
}

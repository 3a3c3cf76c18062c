/*
 * Extends the comment model with a coupon-received flag, default false.
 */
package kr.co.belrato.waug.model.internal.comments

class InPostCommentModel : InCommentModel() {
    var couponReceived: Boolean = false
}

/*
 * One named rating within a review, with an idx and a float rate starting at 0.
 */
package kr.co.belrato.waug.model.internal.goods.reviews

class InReviewDetailRateItemModel() {
    var idx = 0L
    var rate = 0F
    var name = ""
}

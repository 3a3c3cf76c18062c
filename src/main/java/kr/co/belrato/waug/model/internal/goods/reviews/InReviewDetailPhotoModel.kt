/*
 * Pairs a review photo's idx with its URL, defaulting to 0 and empty.
 */
package kr.co.belrato.waug.model.internal.goods.reviews

class InReviewDetailPhotoModel() {
    var idx = 0L
    var photoUrl = ""
}

/*
 * Pairs a list of reviews with a totalSize kept apart from its length.
 */
package kr.co.belrato.waug.model.internal.comments

class MyReviewsDataModel {
    var totalSize           = 0
    var commentDetails      = ArrayList<MyReviewModel>()
}

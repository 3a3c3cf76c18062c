/*
 * Pairs a category ID with its display value.
 */
package kr.co.belrato.waug.model.internal.goods.detail

class InGoodDetailCategoryModel {
    var id = 0L
    var value = ""
}

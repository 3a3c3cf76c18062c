/*
 * Holds one page of commentable order items with the overall total.
 */
package kr.co.belrato.waug.model.internal.orders

class CommentableOrderGoodsData {
    var totalSize = 0
    val pageContent = ArrayList<CommentableOrderGoods>()
}

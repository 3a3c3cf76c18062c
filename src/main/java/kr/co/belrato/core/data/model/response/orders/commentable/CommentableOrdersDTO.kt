/*
 * One page of order items plus a total count that only this class can set.
 */
package kr.co.belrato.core.data.model.response.orders.commentable

import java.util.ArrayList

class CommentableOrdersDTO {
    var totalSize: Int = 0
        private set

    val pageContent = ArrayList<CommentableOrderDTO>()
}

package models

import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrderDTO

/**
 * A row of the orders the member can still review; the subclass tells which row layout shows
 * [order].
 */
sealed class WritableReviewListItem(val order: CommentableOrderDTO) {
    /** Sorting ascending by this key puts the most recent use date first. */
    fun sortKey(): Long = -order.useDateLocalDate.toEpochDay()
}

/** An activity or ticket order ("goods"). */
class WritableReviewGoodListModel(order: CommentableOrderDTO) : WritableReviewListItem(order)

/** An accommodation order. */
class WritableReviewAccommodationListModel(order: CommentableOrderDTO) : WritableReviewListItem(order)

/** A rental car order. */
class WritableReviewRentalCarListModel(order: CommentableOrderDTO) : WritableReviewListItem(order)

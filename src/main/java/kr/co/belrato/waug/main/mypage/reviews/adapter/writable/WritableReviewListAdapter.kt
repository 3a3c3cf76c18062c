/*
 * Keeps the list of orders that can still be reviewed, turning each CommentableOrderDTO into one
 * of three list models chosen by its subject. Drawing goes to the delegate whose type matches.
 * clearAdapter empties the list, and every putItems batch is appended, then the whole list is
 * re-sorted by sortKey and redrawn.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.writable

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.orders.commentable.CommentableOrderDTO
import kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates.WritableReviewAccommodationDelegate
import kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates.WritableReviewGoodDelegate
import kr.co.belrato.waug.main.mypage.reviews.adapter.writable.delegates.WritableReviewRentalCarDelegate
import models.WritableReviewAccommodationListModel
import models.WritableReviewGoodListModel
import models.WritableReviewListItem
import models.WritableReviewRentalCarListModel

class WritableReviewListAdapter(onWriteReview: (Long, Long, String) -> Unit,
                                onClickGoods: (Long) -> Unit,
                                onClickAccommodation: (Long) -> Unit
) :
    ListDelegationAdapter<ArrayList<WritableReviewListItem>>() {
    init {
        // The rental-car delegate receives only the write callback, so only goods and
        // accommodation rows forward a click handler.
        delegatesManager.addDelegate(WritableReviewGoodDelegate(onWriteReview, onClickGoods))
            .addDelegate(WritableReviewAccommodationDelegate(onWriteReview, onClickAccommodation))
            .addDelegate(WritableReviewRentalCarDelegate(onWriteReview))
    }

    fun clearAdapter() {
        items = arrayListOf()
        notifyDataSetChanged()
    }

    fun putItems(writableReviewList: ArrayList<CommentableOrderDTO>) {
        // Appends to the current list rather than replacing it, and a null list starts from an
        // empty one.
        val newItems = items ?: arrayListOf()
        writableReviewList.forEach {
            // Matching is exact and case-sensitive, so an order with any other subject string is
            // silently dropped.
            when (it.subject) {
                "goods" -> {
                    newItems.add(WritableReviewGoodListModel(it))
                }
                "accommodation" -> {
                    newItems.add(WritableReviewAccommodationListModel(it))
                }
                "rentalCar" -> {
                    newItems.add(WritableReviewRentalCarListModel(it))
                }
            }
        }
        if (newItems.size > 1)
            // Lists of 0 or 1 items skip sorting, and sortBy is stable, so items with equal keys
            // keep their insertion order across batches.
            newItems.sortBy { item -> item.sortKey() }
        this.items = newItems
        notifyDataSetChanged()
    }
}

/*
 * Turns review DTOs into typed list models and shows them in a RecyclerView through three
 * AdapterDelegates, one per model type. The delegates manager picks the delegate whose
 * isForViewType accepts the item at each position. putItems adds new reviews to the list the
 * adapter already holds and then re-sorts all of it, so repeated calls build up one list.
 * clearAdapter is the only way to start from empty.
 */
package kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.members.myReviews.MyReviewDTO
import kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates.MyReviewAccommodationDelegate
import kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates.MyReviewGoodDelegate
import kr.co.belrato.waug.main.mypage.reviews.adapter.my_reviews.delegates.MyReviewRentalCarDelegate
import reviewmodels.MyReviewAccommodationListModel
import reviewmodels.MyReviewGoodListModel
import reviewmodels.MyReviewListModel
import reviewmodels.MyReviewRentalCarListModel

class MyReviewListAdapter(
    onDelete: (Long, String) -> Unit,
    onEdit: (Long,  String) -> Unit,
    onClickGoods: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickPhoto: (List<String>, Int) -> Unit
) : ListDelegationAdapter<ArrayList<MyReviewListModel>>() {

    init {
        // All three delegates share the delete, edit and photo callbacks. The rental car delegate
        // gets no click-through callback.
        delegatesManager
            .addDelegate(MyReviewGoodDelegate(onDelete, onEdit, onClickGoods, onClickPhoto))
            .addDelegate(MyReviewAccommodationDelegate(onDelete, onEdit, onClickAccommodation, onClickPhoto))
            .addDelegate(MyReviewRentalCarDelegate(onDelete, onEdit, onClickPhoto))
    }

    fun clearAdapter() {
        items = arrayListOf()
        notifyDataSetChanged()
    }

    fun putItems(myReviewList: List<MyReviewDTO>) {
        // items is null until the first assignment. Otherwise the existing list is reused, so
        // earlier reviews stay in place.
        val list = items ?: arrayListOf()

        // A subject other than the three listed strings matches no branch, so that review is not
        // added.
        myReviewList.forEach { review ->
            when (review.subject) {
                "goods" -> list.add(MyReviewGoodListModel(review))
                "accommodation" -> list.add(MyReviewAccommodationListModel(review))
                "rentalCar" -> list.add(MyReviewRentalCarListModel(review))
            }
        }

        // Ascending by each model's sort key
        list.sortBy { it.sortOrder() }

        // The list is reassigned to the adapter and notifyDataSetChanged redraws every row.
        // Kotlin's sortBy is stable, so reviews with equal keys keep the order they arrived in.
        items = list
        notifyDataSetChanged()
    }
}

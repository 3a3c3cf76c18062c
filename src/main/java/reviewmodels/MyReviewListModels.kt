package reviewmodels

import java.time.ZoneOffset
import kr.co.belrato.core.data.model.response.members.myReviews.MyReviewDTO

/**
 * A row of the member's written reviews; the subclass tells which row layout shows [review].
 */
sealed class MyReviewListModel(val review: MyReviewDTO) {
    /** Sorting ascending by this key puts the newest review (latest regDate) first. */
    fun sortOrder(): Long = -review.regDateLocalDateTime.toEpochSecond(ZoneOffset.UTC)
}

/** A review of an activity or ticket ("goods"). */
class MyReviewGoodListModel(review: MyReviewDTO) : MyReviewListModel(review)

/** A review of an accommodation stay. */
class MyReviewAccommodationListModel(review: MyReviewDTO) : MyReviewListModel(review)

/** A review of a rental car booking. */
class MyReviewRentalCarListModel(review: MyReviewDTO) : MyReviewListModel(review)

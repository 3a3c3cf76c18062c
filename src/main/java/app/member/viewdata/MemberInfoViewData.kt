/*
 * Groups the member page's display data: a profile, coupon and point values held as ready-to-show
 * strings, and a writable-review block that may be null.
 */
package app.member.viewdata

import review.WritableReviewItem

data class MemberInfoViewData(
    val profile: Profile2,
    val couponAndPoint: CouponAndPoint,
    val writableReview: WritableReview?,
) {
    data class Profile2(
        val memberId: String,
        val profileImageUrl: String,
        val name: String,
    )

    data class CouponAndPoint(
        val couponCount: String,
        val point: String,
    )

    data class WritableReview(
        val totalCount: Int,
        val writableReviews: List<WritableReviewItem>,
    )
}

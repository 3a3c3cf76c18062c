package entity

import mi.WritableReview

/**
 * The member summary of the my-page tab: name, profile image, usable coupon count (-1 when the
 * count could not be loaded) and the formatted point balance ("-" when it could not be loaded).
 */
data class MyPageInfo(
    val name: String,
    val profileImage: String,
    val couponCount: Int,
    val point: String,
) {
    /** The first order that can still be reviewed, if any. */
    var writableReview: WritableReview? = null
}

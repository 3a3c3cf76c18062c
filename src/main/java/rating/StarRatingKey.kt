package rating

/**
 * The whole star count a hotel's star rating is filtered by: the rating rounded to the nearest
 * whole number, halves going to the even one (3.5 counts as 4, 2.5 as 2).
 */
fun starRatingKey(starRating: Float): Int = Math.rint(starRating.toDouble()).toInt()

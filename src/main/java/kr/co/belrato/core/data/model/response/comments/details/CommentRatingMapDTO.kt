/*
 * Derives grouped counts, shares and a visibility check from score counts, reading any missing
 * score as zero.
 */
package kr.co.belrato.core.data.model.response.comments.details

/** Maps a rating score (1..5) to the number of comments with that score. */
class CommentRatingMapDTO : LinkedHashMap<Int, Int>() {
    val good: Int
        get() = (get(5) ?: 0) + (get(4) ?: 0)
    val normal: Int
        get() = get(3) ?: 0
    val bad: Int
        get() = (get(2) ?: 0) + (get(1) ?: 0)
    val ratingTotal: Int
        get() = good + normal + bad
    /**
     * For example, {5:1, 1:99} gives a total of 100 with one five, so it shows.
     */
    val isVisibleSatisfiedView: Boolean
        get() = ratingTotal >= 100 && (get(5) ?: 0) > 0


    val ratingFiveCount: Int get() = get(5) ?: 0

    /**
     * With no ratings each share divides 0 by 0 and yields NaN.
     */
    val badRate: Float get() = bad.toFloat() / ratingTotal.toFloat()
    val goodRate: Float get() = good.toFloat() / ratingTotal.toFloat()
    val normalRate: Float get() = normal.toFloat() / ratingTotal.toFloat()
}

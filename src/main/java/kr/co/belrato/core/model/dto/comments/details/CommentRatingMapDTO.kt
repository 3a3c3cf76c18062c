/*
 * Missing stars count as zero; 4–5 count as good, 3 as normal, and 1–2 as bad.
 */
package kr.co.belrato.core.model.dto.comments.details

// 별점(1~5)별 후기 수
class CommentRatingMapDTO: LinkedHashMap<Int, Int>() {
    val ratingTotal: Int get() = good + normal + bad
    val good: Int get() = (get(5) ?: 0) + (get(4) ?: 0)
    val normal: Int get() = get(3) ?: 0
    val bad: Int get() = (get(2) ?: 0) + (get(1) ?: 0)
    /**
     * With no ratings the divisor is zero, so each rate is NaN.
     */
    val goodRate: Float get() = (good).toFloat() / ratingTotal
    val normalRate: Float get() = (normal).toFloat() / ratingTotal
    val badRate: Float get() = (bad).toFloat() / ratingTotal
    val ratingFiveCount: Int get() = (get(5) ?: 0)

    /**
     * For example, 100 ratings including one five-star rating makes this true.
     */
    val isVisibleSatisfiedView: Boolean get() = ratingTotal >= 100 && ratingFiveCount > 0
}

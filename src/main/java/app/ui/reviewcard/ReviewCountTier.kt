package app.ui.reviewcard

/**
 * The tiers of the review-count badge, lowest first: each covers the review counts in [range]
 * and gets its own colours; the top tier also shows a crown.
 */
enum class Vertical(val range: IntRange) {
    TYPE1(0..49),
    TYPE2(50..99),
    TYPE3(100..499),
    TYPE4(500..999),
    TYPE5(1000..Int.MAX_VALUE),
}

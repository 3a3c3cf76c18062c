/*
 * Describes one ordered option line shown with a review, including its count.
 */
package kr.co.belrato.core.data.model.response.members.myReviews

data class MyReviewOrderOptionDTO(
    val goodsOptionTitle: String = "",
    val optionTitle: String = "",
    val goodsOptionCount: Int = 0,
    val goodsOptionTimeslotDescription: String = "",
)

/*
 * Holds a total count and a list of review entries, both empty by default.
 */
package kr.co.belrato.core.data.model.response.members.myReviews

class MyReviewsDTO(
    val totalSize: Int = 0,
    val commentDetails: List<MyReviewDTO> = emptyList(),
)

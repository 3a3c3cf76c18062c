/*
 * Holds a review's text, date, option title, rating, images and replies.
 */
package review.data

import java.io.Serializable

data class ReviewContentViewData(
    val msg: String,
    val regDate: String,
    val optionTitle: String,
    val rate: Float,
    val images: List<String>,
    val replies:List<Any>
) : Serializable

/*
 * Holds one posting comment with its author, rating, images, like state and nested replies as a
 * data class, giving value equality and copy().
 */
package kr.co.belrato.core.data.model.response.comments

/**
 * Every property has a default, so an instance can be built with no arguments; the lists default
 * to empty rather than null.
 */
data class CommentByPostingDTO(
    val id: Long = 0,
    val goodsId: Long = 0,
    val memberName: String = "",
    val memberProfile: String = "",
    val commentRate: Int = 0,
    val commentMsg: String = "",
    val commentImages: List<String> = emptyList(),
    val regDate: String = "",
    val likeCount: Int = 0,
    val isLiked: Boolean = false,
    val isWriter: Boolean = false,
    val orderGoodIdx: Long = 0,
    val optionTitle: String = "",
    val subject: String = "",
    val replies: List<CommentDTO> = emptyList(),
    val affiliate: String = "",
    val affiliateName: String = "",
    val couponReceived: Boolean = false,

    )

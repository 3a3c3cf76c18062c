/*
 * Holds one comment on a goods posting as read from JSON, with its nested replies carried as
 * CommentDTO entries.
 */
package kr.co.belrato.core.model.dto.comments

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class, so a key missing from the JSON keeps the default
 * below; only reward accepts an explicit null.
 */
@JsonClass(generateAdapter = true)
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
    val replies: List<CommentDTO> = emptyList(),  // 대댓글 목록
    val affiliate: String = "",
    val affiliateName: String = "",
    val couponReceived: Boolean = false,
    val reward: String? = null  // 리워드 텍스트 (선택적)
)

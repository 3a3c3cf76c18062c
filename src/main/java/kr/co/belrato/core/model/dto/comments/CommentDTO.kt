/*
 * Carries one comment parsed from JSON, with nested replies of the same type; every field has a
 * default, so absent keys become zero, false or empty.
 */
package kr.co.belrato.core.model.dto.comments

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * likeCount and isLiked are the only mutable fields; Serializable extends to the replies because
 * they share this type.
 */
@JsonClass(generateAdapter = true)
data class CommentDTO(
    val id: Long = 0L,

    val goodsId: Long = 0L,

    val memberName: String = "",
    val memberProfile: String = "",

    val commentRate: Int = 0,
    val commentMsg: String = "",
    val commentImages: List<String> = emptyList(),

    val regDate: String = "",

    var likeCount: Int = 0,
    var isLiked: Boolean = false,
    val isWriter: Boolean = false,

    val orderGoodIdx: Long = 0L,
    val optionTitle: String = "",

    val subject: String = "",

    val replies: List<CommentDTO> = emptyList(),

    val affiliate: String = "",
    val affiliateName: String = ""
): Serializable

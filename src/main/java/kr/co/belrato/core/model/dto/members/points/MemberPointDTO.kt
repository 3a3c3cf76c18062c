package kr.co.belrato.core.model.dto.members.points

import com.squareup.moshi.JsonClass

// 회원 포인트 DTO
@JsonClass(generateAdapter = true)
data class MemberPointDTO(
    val id: Long = 0L,
    val pointCategory: String = "",
    val pointType: String = "",
    val point: Double = 0.0,
    val pointContent: String = "",
    val goodTitle: String = "",
    val regDate: String = ""
)

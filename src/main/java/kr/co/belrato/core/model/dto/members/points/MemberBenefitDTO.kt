package kr.co.belrato.core.model.dto.members.points

import com.squareup.moshi.JsonClass

// 회원 혜택 DTO
@JsonClass(generateAdapter = true)
data class MemberBenefitDTO(
    val currencySymbol : String = "", // 통화 기호
    val point : Double = 0.0,
    val pointContents : String = ""
)

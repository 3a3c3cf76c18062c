package kr.co.belrato.core.model.dto.members

import com.squareup.moshi.JsonClass

/**
 * 구글 리캡차 검증 DTO
 *
 * @property result 결과값
 */
@JsonClass(generateAdapter = true)
data class MemberReCaptchaAssessmentDTO(
    var result: Boolean = false
)

package kr.co.belrato.core.data.model.response.events

/**
 * 이벤트 서버 응답 DTO
 */
data class EventPageDTO(
    val title: String = "",
    val contentMo: String = ""
)

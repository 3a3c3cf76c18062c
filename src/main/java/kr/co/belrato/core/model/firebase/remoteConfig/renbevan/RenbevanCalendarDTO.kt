package kr.co.belrato.core.model.firebase.remoteConfig.renbevan

/**
 * @property start 열차조회 날짜 설정 (현재 날짜 + start)
 * @property end 열차조회 날짜 설정 (현재 날짜 + end)
 * */
data class RenbevanCalendarDTO(
    val start: Long = 1L,
    val end: Long = 30L
)

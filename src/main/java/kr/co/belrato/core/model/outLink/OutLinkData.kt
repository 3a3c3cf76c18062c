package kr.co.belrato.core.model.outLink

import java.io.Serializable

/**
 * 외부 링크를 넘길때 필요한 Data Class
 *
 * @property outLinkToken 외부 링크 토큰
 * @property additionalInfo 추가 데이터
 * @property outLinkDurationDay 외부 링크 지속 일수
 */
data class OutLinkData(
    val outLinkToken: String,
    val additionalInfo: String?,
    val outLinkDurationDay: Long = 30L
) : Serializable

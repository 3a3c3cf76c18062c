package kr.co.belrato.core.model.affiliate

import java.io.Serializable
import java.time.LocalDateTime

/**
 * 제휴사 관련 데이터
 * @param activityId 액티비티 id
 * @param affiliateCode 제휴사 코드
 * @param affiliateExpiresAt 유효기간
 */
data class AffiliateData(
    val activityId : Long,
    val affiliateCode: String,
    val affiliateExpiresAt: LocalDateTime
): Serializable

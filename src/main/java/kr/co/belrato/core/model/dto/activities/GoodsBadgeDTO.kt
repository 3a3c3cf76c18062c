package kr.co.belrato.core.model.dto.activities

import com.squareup.moshi.JsonClass

/**
 * 굿즈 뱃지 정보
 *
 * @property name 이름
 * @property iconUrl 아이콘 URL
 */
@JsonClass(generateAdapter = true)
data class GoodsBadgeDTO(
    val name: String = "",
    val iconUrl: String = ""
)

/*
 * Member point balance, with each amount held both as display text and as a Double.
 */
package kr.co.belrato.core.model.dto.members.points

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter; absent fields keep these empty or zero defaults.
 */
@JsonClass(generateAdapter = true)
data class MemberPointsBalanceDTO(
    val totalPoint: String = "",
    val savedPoint: String = "",
    val usedPoint: String = "",
    val deducateDateTime: String = "",
    val deducatePoint: String = "",
    val totalPointAsNumber: Double = 0.0,
    val savedPointAsNumber: Double = 0.0,
    val usedPointAsNumber: Double = 0.0,
    val deducatePointAsNumber: Double = 0.0

)

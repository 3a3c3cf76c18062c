/*
 * Carries a member's point balance twice, as text fields and as Double fields, each defaulting to
 * empty or zero when absent.
 */
package kr.co.belrato.core.data.model.response.members.points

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

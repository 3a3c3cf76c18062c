package app.member.model

/**
 * What the withdraw screen shows of the member: the name line and two info lines (the points label
 * and the count of active coupons, as MemberViewModel builds them).
 */
data class MemberSummary(
    val memberName: String,
    val firstInfo: String,
    val secondInfo: String,
)

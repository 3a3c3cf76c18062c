/*
 * Fixed sample benefit: 1000 points, won symbol, matching display text.
 */
@file:JvmName("MemberBenefitDTOKt")

package kr.co.belrato.core.model.dto.members.points

val sampleMemberBenefitDTO = MemberBenefitDTO(
    currencySymbol = "₩",
    point = 1000.0,
    pointContents = "₩1000"
)

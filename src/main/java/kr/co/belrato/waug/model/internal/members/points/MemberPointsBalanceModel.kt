/*
 * Holds point balance figures both as Double numbers and as strings, plus a deducateDateTime
 * string; numbers start at 0.0.
 */
package kr.co.belrato.waug.model.internal.members.points

class MemberPointsBalanceModel {
    var totalPointAsNumber: Double = 0.0
    var savedPointAsNumber: Double = 0.0
    var usedPointAsNumber: Double = 0.0
    var deducatePointAsNumber: Double = 0.0

    var totalPoint: String = ""
    var savedPoint: String = ""
    var usedPoint: String = ""
    var deducateDateTime: String = ""
    var deducatePoint: String = ""
}

/*
 * Wraps a MemberPointsBalanceModel as a point list entry tagged with TYPE_INFO.
 */
package kr.co.belrato.waug.model.internal.members.points.delegates

import kr.co.belrato.waug.model.internal.members.points.MemberPointsBalanceModel

class PointListInfoModel(val memberPointsBalanceModel: MemberPointsBalanceModel): PointListModel(TYPE_INFO)

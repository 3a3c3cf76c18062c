/*
 * Wraps one MemberPointItemModel as a point list entry tagged TYPE_ITEM.
 */
package kr.co.belrato.waug.model.internal.members.points.delegates

import kr.co.belrato.waug.model.internal.members.points.MemberPointItemModel

class PointListItemModel(val memberPointItemModel: MemberPointItemModel): PointListModel(TYPE_ITEM)

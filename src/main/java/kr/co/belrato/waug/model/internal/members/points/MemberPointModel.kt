/*
 * Extends MemberModel with point text, a currency and a list of point entries.
 */
package kr.co.belrato.waug.model.internal.members.points

import kr.co.belrato.waug.model.internal.members.MemberModel

class MemberPointModel: MemberModel() {
    var pointContent: String = ""
    var currency: String = ""

    val memberPoints: ArrayList<MemberPointItemModel> = arrayListOf()
}

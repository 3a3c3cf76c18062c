/*
 * Describes one point history entry, whose title joins goodTitle and pointCategory.
 */
package kr.co.belrato.waug.model.internal.members.points

class MemberPointItemModel {
    var id: Long = 0L
    var orderGoodId: Long = 0L
    var point: Int = 0
    var ticketId: Long = 0L
    var pointCategory: String = ""
    var pointType: String = ""
    var pointContent: String = ""
    var regDate: String = ""

    var goodTitle: String = ""
    var orderNum: String = ""

    val title: String
        get() {
            // With goodTitle "Ticket" and pointCategory "Saved", title is "Ticket Saved"; an empty
            // goodTitle gives pointCategory alone.
            return if (goodTitle.isNotEmpty()) {
                "${goodTitle} $pointCategory"
            } else {
                pointCategory
            }
        }
}

/*
 * Holds one point history entry with defaults for every field, and builds a display title from the
 * good title and category.
 */
package kr.co.belrato.core.data.model.response.members.points

data class MemberPointItemDTO(
    val id: Long = 0,
    val pointCategory: String = "",
    val pointType: String = "",
    val point: Int = 0,
    val pointContent: String = "",
    val regDate: String = "",
    val goodTitle: String = "",
    val orderGoodId: Long = 0,
    val ticketId: Long = 0,
    val orderNum: String = ""
) {
    val title: String
        get() = buildString {
            // Example: goodTitle "Shirt" and pointCategory "Earn" give "Shirt Earn"; an empty
            // goodTitle yields only the category, with no leading space.
            if (goodTitle.isNotEmpty()) append("$goodTitle ")
            append(pointCategory)
        }
}

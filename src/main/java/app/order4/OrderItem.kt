/*
 * Models the two kinds of cart entry, a train pass and an activity, as a sealed hierarchy, so a
 * when over OrderItem must handle both; each carries its cart id and whether it is orderable.
 */
package app.order4

import app.reserve.model.ReservationItem

sealed class OrderItem {

    data class RenbevanItem(
        val cartId: Long,
        val orderable: Boolean,
        val paymentDeadline: String,
        val renbevanInfo: ReservationItem.Renbevan,
        val promotionText: String,
        val areas: List<Area>
    ) : OrderItem() {
        data class Area(
            val id: Long,
            val name: String
        )
    }

    data class ActivityItem(
        val cartId: Long,
        val orderable: Boolean,
        val activityId: Long,
        val activityInfo: ReservationItem.Activity2
    ) : OrderItem()
}

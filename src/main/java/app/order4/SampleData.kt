/*
 * Supplies one fixed OrderItem of each kind, built from TicketCatalog entries.
 */
package app.order4

import app.reserve.model.TicketCatalog
import java.time.LocalDateTime

/**
 * The deadline is computed once, when these top-level values are initialised, as an ISO local
 * date-time twenty minutes after that moment.
 */
val renbevanSample = OrderItem.RenbevanItem(
    cartId = 0L,
    orderable = true,
    paymentDeadline = LocalDateTime.now().plusMinutes(20).toString(),
    renbevanInfo = TicketCatalog.getTrainTrip(),
    promotionText = "총 999,000원 이상의 액티비티 상품과 복합 구매시 30% 할인 ",
    areas = listOf(
        OrderItem.RenbevanItem.Area(0, "서울"),
        OrderItem.RenbevanItem.Area(0, "부산")
    )
)

val activitySample = OrderItem.ActivityItem(
    cartId = 10L,
    orderable = true,
    activityId = 0L,
    activityInfo = TicketCatalog.getActivityProduct()
)

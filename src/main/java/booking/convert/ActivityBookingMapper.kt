/*
 * Builds the info-card view data for one activity order line, copying its ids and refund info and
 * deriving the activity display item and calendar event from the same context.
 */
package booking.convert

import android.content.Context
import app.booking.mapping.fromActivityBooking
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO
import reservation.message.toOrderGoodsEvent
import reserve.viewdata.ReserveInfoCardsByActivityViewData

fun ActivityBookingDTO.OrderGoods.toModel(
    context: Context,
): ReserveInfoCardsByActivityViewData =
    ReserveInfoCardsByActivityViewData(
        orderGoodsId = id,
        activityId = goodsId,
        activity = fromActivityBooking(context),
        refundInfo = refundInfo,
        calendarIntentViewData = toOrderGoodsEvent(context),
    )

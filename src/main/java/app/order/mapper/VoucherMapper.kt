/*
 * Turns a voucher-list record for an activity into booking card view data. It uses the same
 * status, voucher and calendar rules as the order-history mapping but has no payment or refund
 * sections. The voucher block shows only when files exist and the status is confirmed or a partial
 * refund. The calendar event is created only for those same three statuses and is null otherwise.
 */
package app.order.mapper

import android.content.Context
import app.booking.mapping.fromVoucher
import app.booking.status.BookingStatus
import app.booking.viewdata.BookingByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData
import kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO
import orderstatus2.toActivityStatus
import reservation.message.toVoucherEvent

fun VoucherByActivityDTO.toVoucherModel(
    context: Context,
): BookingByActivityCardViewData {

    val id = this.id
    val activityId = this.goods.id

    val bookingInfo = BookingStatus(
        id = this.id.toString(),
        sellerBooking = BookingStatus.SellerBookingItemDetail(
            label = this.status.title,
            status = toActivityStatus(this.status),
        )
    )

    val summary = fromVoucher(context)
    val combinedWithRenbevan = this.isCombinedWithRenbevan

    val isShowVoucher = this.vouchers.isNotEmpty()
            && this.status.status in listOf(
        "STATUS_CONFIRMED",
        "STATUS_PARTIAL_REFUND_REQUESTED",
        "STATUS_PARTIAL_REFUND_COMPLETED",
    )

    val voucher = VoucherInfoViewData(
        isShowVoucher = isShowVoucher,
        isRaldeNix = this.isRaldeNix,
        orderNumber = this.orderNumber,
        orderGoodsId = id,
        activityId = activityId,
        activityName = this.goods.title,
        vouchers = this.vouchers.map { it.fileUrl },
    )

    // CONFIRMED/PARTIAL_REFUND 상태에서만 생성
    val bookingEvent = if (this.status.status in listOf(
            "STATUS_CONFIRMED",
            "STATUS_PARTIAL_REFUND_REQUESTED",
            "STATUS_PARTIAL_REFUND_COMPLETED",
        )
    ) {
        // toVoucherEvent runs with this record as its receiver, so the event is built from the
        // voucher data together with the Context.
        toVoucherEvent(context)
    } else null

    return BookingByActivityCardViewData(

        orderGoodsId = id,
        activityId = activityId,
        status = bookingInfo,
        reserveInfo = summary,
        isCombinedWithRenbevan = combinedWithRenbevan,
        voucherInfo = voucher,
        calendarIntentViewData = bookingEvent,
    )
}

/*
 * Turns an activity order-history record into the card view data for one order, building each
 * section separately from the record and then assembling them. The status badge, reservation
 * summary, voucher block, calendar event, payment breakdown and optional refund breakdown each
 * come from their own fields. Voucher display and the calendar event both depend on the same three
 * status codes. Every amount is formatted with the payment's currency, and the Context supplies
 * localized labels and feeds the summary and event helpers.
 */
package app.order.mapper

import android.content.Context
import app.booking.mapping.fromOrderHistory
import app.booking.status.BookingStatus
import app.booking.util.formatCurrency
import app.booking.viewdata.OrderHistoryByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData
import app.res2.StringResources
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO
import orderstatus2.toActivityStatus
import reservation.message.toOrderHistoryEvent

fun OrderHistoryByActivityDTO.toOrderHistoryModel(
    context: Context,
): OrderHistoryByActivityCardViewData {

    val id = this.id
    val activityId = this.goods.id

    // The badge id is the order-goods id as text. Its label is the server's status title, and its
    // status is the mapped activity status.
    val bookingInfo = BookingStatus(
        id = this.id.toString(),
        sellerBooking = BookingStatus.SellerBookingItemDetail(
            label = this.status.title,
            status = toActivityStatus(this.status),
        )
    )

    val summary = fromOrderHistory(context)
    val combinedWithRenbevan = this.isCombinedWithRenbevan

    // Vouchers show only when files exist and the status is one of the three codes; a confirmed
    // order with no files gives false, and a partially refunded order with two files gives true.
    val isShowVoucher = this.vouchers.isNotEmpty()
            && this.status.status in listOf(
        "STATUS_CONFIRMED",
        "STATUS_PARTIAL_REFUND_REQUESTED",
        "STATUS_PARTIAL_REFUND_COMPLETED",
    )

    val voucherInfo = VoucherInfoViewData(
        isShowVoucher = isShowVoucher,
        isRaldeNix = this.isRaldeNix,
        orderNumber = this.orderNumber,
        orderGoodsId = id,
        activityId = activityId,
        activityName = this.goods.title,
        vouchers = this.vouchers.map { it.fileUrl },
    )

    // CONFIRMED/REQUESTED/COMPLETED 상태에서만 생성
    val bookingEvent = if (this.status.status in listOf(
            "STATUS_CONFIRMED",
            "STATUS_PARTIAL_REFUND_REQUESTED",
            "STATUS_PARTIAL_REFUND_COMPLETED",
        )
    ) {
        // Any other status leaves calendarIntentViewData null, so the card has no add-to-calendar
        // data.
        toOrderHistoryEvent(context)
    } else null

    val pd = this.paymentInfo.paymentDetail
    val currencyFormat = this.paymentInfo.currency

    // totalDiscount always gets a leading "-", even when the discount is zero, because the prefix
    // is added without checking the amount.
    val paymentDetails = OrderHistoryByActivityCardViewData.PaymentDetails(
        totalPrice = formatCurrency(pd.finalPaymentPrice, currencyFormat),
        totalDiscount = "-" + formatCurrency(pd.totalDiscountPrice, currencyFormat),
        discountDetails = mutableListOf<OrderHistoryByActivityCardViewData.PaymentDetails.DiscountDetail>()
            .apply {
                // A discount line is added only for a positive amount, with the coupon line before
                // the point line. A coupon of 3000 and zero points gives a single coupon line, and
                // toList returns it as a read-only list.
                if (pd.couponDiscountPrice > 0) add(
                    OrderHistoryByActivityCardViewData.PaymentDetails.DiscountDetail(
                        label = context.getString(StringResources.couponDiscount),
                        amount = formatCurrency(pd.couponDiscountPrice, currencyFormat),
                    )
                )
                if (pd.pointDiscountPrice > 0) add(
                    OrderHistoryByActivityCardViewData.PaymentDetails.DiscountDetail(
                        label = context.getString(StringResources.pointDiscount),
                        amount = formatCurrency(pd.pointDiscountPrice, currencyFormat),
                    )
                )
            }.toList()
    )

    val hasOrderOptionItems = this.paymentInfo.hasOrderOptionItems

    // This is null when the payment has no refund detail. Otherwise the fee, refunded money and
    // refunded points are all formatted in the order's currency.
    val refundDetails = this.paymentInfo.refundDetail?.let { rd ->
        OrderHistoryByActivityCardViewData.RefundDetails(
            cancellationFeePrice = formatCurrency(rd.cancellationFeePrice, currencyFormat),
            refundPrice = formatCurrency(rd.refundPrice, currencyFormat),
            refundPoint = formatCurrency(rd.refundPoint, currencyFormat),
        )
    }

    return OrderHistoryByActivityCardViewData(

        orderGoodsId = id,
        activityId = activityId,
        status = bookingInfo,
        reserveInfo = summary,
        isCombinedWithRenbevan = combinedWithRenbevan,
        voucherInfo = voucherInfo,
        calendarIntentViewData = bookingEvent,
        paymentDetails = paymentDetails,
        refundDetails = refundDetails,
        hasOrderOptionItems = hasOrderOptionItems,
        isCommentWritable = this.isCommentWritable,
    )
}

/*
 * Builds all-day calendar entries for activity orders from each DTO's goods title and orderDate,
 * with start and end both set to the startOfDay() of that date. Each description is built from
 * localized StringResources formats, and the links are passed in as literal {{...}} placeholder
 * tokens. Three builders list each voucher fileUrl after the links, while toOrderGoodsEvent writes
 * a single {{vouchers}} token instead. The functions share no state and can be called in any
 * order, but each needs orderDate in ISO yyyy-MM-dd form, or LocalDate.parse throws
 * DateTimeParseException.
 */
package reservation.message

import android.content.Context
import app.booking.util.startOfDay
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import java.time.LocalDate
import java.time.LocalDateTime
import kr.co.belrato.core.model.dto.members.orderGoods.OrderByActivityVoucherDTO
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.OrderHistoryDetailByActivityDTO
import kr.co.belrato.core.model.dto.members.orderGoods.VoucherByActivityDTO
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO

fun OrderHistoryByActivityDTO.toOrderHistoryEvent(context: Context): CalendarIntentViewData {
    val title = goods.title
    val startDate = LocalDate.parse(orderDate)
    val startTime = startDate.startOfDay()
    val description = StringBuilder().apply {
        append(
            context.getString(
                StringResources.purchaseHistoryLink,
                "{{purchaseHistoryLink}}\n"
            )
        )
        append(
            context.getString(
                StringResources.viewReservationProducts,
                "{{viewReservationProducts}}"
            )
        )
        // The newline before the first voucher is added only when vouchers exist, so an order with
        // none ends right after the reservation-products text, with no trailing break.
        if (vouchers.isNotEmpty()) {
            append("\n")
            vouchers.forEachIndexed { i, v: OrderByActivityVoucherDTO ->
                append(context.getString(StringResources.voucherLink, "${v.fileUrl}\n"))
                // Each voucher argument already ends in \n, and one more \n goes between entries,
                // so two vouchers give url0\n, then \n, then url1\n. The last entry gets no
                // separator.
                if (i != vouchers.lastIndex) {
                    append("\n")
                }
            }
        }
    }.toString()
    // Start and end are the same instant with allDay set, so the event covers only the order date.
    return CalendarIntentViewData(
        title = title,
        allDay = true,
        startDateTime = startTime,
        endDateTime = startTime,
        location = "{{address}}",
        description = description
    )
}

/**
 * Produces the same title, dates and text as toOrderHistoryEvent, read from this DTO's own goods,
 * orderDate and vouchers.
 */
fun VoucherByActivityDTO.toVoucherEvent(context: Context): CalendarIntentViewData {
    val title = goods.title
    val startDate = LocalDate.parse(orderDate)
    val startTime = startDate.startOfDay()

    val description = StringBuilder().apply {
        append(
            context.getString(
                StringResources.purchaseHistoryLink,
                "{{purchaseHistoryLink}}\n"
            )
        )
        append(
            context.getString(
                StringResources.viewReservationProducts,
                "{{viewReservationProducts}}"
            )
        )
        if (vouchers.isNotEmpty()) {
            append("\n")
            vouchers.forEachIndexed { i, v: OrderByActivityVoucherDTO ->
                append(context.getString(StringResources.voucherLink, "${v.fileUrl}\n"))
                if (i != vouchers.lastIndex) {
                    append("\n")
                }
            }
        }
    }.toString()

    return CalendarIntentViewData(
        title = title,
        allDay = true,
        startDateTime = startTime,
        endDateTime = startTime,
        location = "{{address}}",
        description = description
    )
}

fun ActivityBookingDTO.OrderGoods.toOrderGoodsEvent(context: Context): CalendarIntentViewData {
    val title = goodsTitle
    val startDate = LocalDate.parse(orderDate)
    val startTime = startDate.startOfDay()
    // Here the reservation-products argument carries the trailing \n. The voucher section is the
    // literal {{vouchers}} token, and no voucher data is read from this DTO.
    val description = context.getString(
        StringResources.purchaseHistoryLink,
        "{{purchaseHistoryLink}}\n"
    ) + context.getString(
        StringResources.viewReservationProducts,
        "{{viewReservationProducts}}\n"
    ) + "{{vouchers}}"
    return CalendarIntentViewData(
        title = title,
        allDay = true,
        startDateTime = startTime,
        endDateTime = startTime,
        location = "{{address}}",
        description = description
    )
}

fun OrderHistoryDetailByActivityDTO.toOrderHistoryDetailEvent(context: Context): CalendarIntentViewData {
    val title = goods.title
    val startDate = LocalDate.parse(orderDate)
    val startTime = startDate.startOfDay()
    val description = StringBuilder().apply {
        append(context.getString(StringResources.purchaseHistoryLink, "{{purchaseHistoryLink}}\n"))
        append(
            context.getString(
                StringResources.viewReservationProducts,
                "{{viewReservationProducts}}"
            )
        )
        if (vouchers.isNotEmpty()) {
            append("\n")
            vouchers.forEachIndexed { i, v: OrderByActivityVoucherDTO ->
                append(context.getString(StringResources.voucherLink, v.fileUrl))
                if (i != vouchers.lastIndex) {
                    append("\n")
                }
            }
        }
    }.toString()
    // This is the only builder that sets a real location, goods.address, instead of the
    // {{address}} token.
    return CalendarIntentViewData(
        title = title,
        allDay = true,
        startDateTime = startTime,
        endDateTime = startTime,
        location = goods.address,
        description = description
    )
}

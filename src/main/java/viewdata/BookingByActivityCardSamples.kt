/*
 * Builds one fixed BookingByActivityCardViewData whose card and voucher info agree: order goods
 * and activity ids are 1L, and the activity name is the same. The status label is the name of
 * StatusType.CONFIRMED.
 */
package viewdata

import app.booking.status.BookingStatus
import app.booking.viewdata.BookingByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData
import app.reserve.model.ReservationItem
import booking.calendar.CalendarIntentViewData
import status.StatusType
import java.time.LocalDateTime

/**
 * Sample view data for previews of the activity booking card: one confirmed activity with a voucher
 * file and a calendar entry for its day.
 */
fun sample(): BookingByActivityCardViewData {
    // This one start gives the calendar entry's start and, two hours later, its end, on the day
    // the reserve info's Date row shows.
    val start = LocalDateTime.of(2025, 1, 10, 10, 0)
    // The reserve info holds one option with one sub-option and one key-value row, and its sale
    // price is "0". The voucher info shows one file, and isCombinedWithRenbevan is false.
    return BookingByActivityCardViewData(
        orderGoodsId = 1L,
        activityId = 1L,
        status = BookingStatus(
            id = "1",
            sellerBooking = BookingStatus.SellerBookingItemDetail(
                label = StatusType.CONFIRMED.name,
                status = StatusType.CONFIRMED,
            ),
        ),
        reserveInfo = ReservationItem.Activity2(
            image = "",
            name = "Activity",
            options = listOf(
                ReservationItem.Activity2.Option(
                    option = "Option",
                    subOptions = listOf(
                        ReservationItem.Activity2.Option.SubOption(optionItem = "Adult x 1", timeSlot = "10:00"),
                    ),
                ),
            ),
            reserveInfoCardInfo = ReservationItem.ReserveInfoCardInfo(
                infos = listOf(
                    ReservationItem.ReserveInfoCardInfo.KeyValue(key = "Date", value = "2025-01-10"),
                ),
                salePrice = "0",
            ),
        ),
        isCombinedWithRenbevan = false,
        voucherInfo = VoucherInfoViewData(
            isShowVoucher = true,
            isRaldeNix = false,
            orderNumber = "A000000001",
            orderGoodsId = 1L,
            activityId = 1L,
            activityName = "Activity",
            vouchers = listOf("voucher.pdf"),
        ),
        calendarIntentViewData = CalendarIntentViewData(
            title = "Activity",
            allDay = false,
            startDateTime = start,
            endDateTime = start.plusHours(2),
            location = "",
            description = null,
        ),
    )
}

package feature.vouchers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.viewdata.BookingByActivityCardViewData
import app.reserve.model.ReservationItem
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import booking.card.CommonBookingCardView
import booking.notice.CombinedTicketNotice
import app.ui.button.ActionButton
import button.ButtonSize
import reserve.info.ReserveInfoActivityCardSimple

/**
 * Stacks reservation info, then the optional combined-ticket notice, voucher button and calendar
 * button, in that order.
 */
@Composable
fun BookingByActivityCard(
    modifier: Modifier = Modifier,
    viewData: BookingByActivityCardViewData,
    onClickOrder: (Long) -> Unit,
    onClickViewVoucher: (ReservationItem) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, Long, Long) -> Unit
) {
    CommonBookingCardView(
        modifier = modifier,
        bookingStatus = viewData.status,
        onClick = {
            onClickOrder(viewData.orderGoodsId)
        }
    ) {
        ReserveInfoActivityCardSimple(
            reserveInfo = viewData.reserveInfo
        )

        if (viewData.isCombinedWithRenbevan) {
            // Each optional item brings its own top spacer, so an absent item leaves no gap.
            Spacer(modifier = Modifier.height(20.dp))
            CombinedTicketNotice()
        }

        // The voucher button shows only when voucherInfo.g() is true; the calendar block repeats
        // this check to pick its spacing.
        if (viewData.voucherInfo.g()) {
            Spacer(modifier = Modifier.height(20.dp))
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.viewVoucherLabel),
                size = ButtonSize.Medium,
                themeColors = AlignBadgeDefaults.buttonLabelOne,
                onClick = {
                    onClickViewVoucher(viewData.voucherInfo)
                }
            )
        }

        // The calendar button exists only for non-null calendarIntentViewData, and its click
        // passes that non-null value.
        viewData.calendarIntentViewData?.let {
            // Less space when it follows the voucher button
            if (viewData.voucherInfo.g()) {
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.addCalendarLabel),
                size = ButtonSize.Medium,
                themeColors = AlignBadgeDefaults.buttonLabelTwo,
                onClick = {
                    onClickAddCalendar(it, viewData.orderGoodsId, viewData.activityId)
                }
            )
        }
    }
}

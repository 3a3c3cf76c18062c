/*
 * Draws one booking card for an activity order. It shows a status frame that reports the order
 * goods id when tapped, then the reservation summary, an optional combined-ticket notice, and up
 * to two full-width action buttons. Each button passes data already in the view data to a callback
 * supplied by the caller. The composable keeps no state of its own, so what it shows depends only
 * on the flags and nullable fields in viewData.
 */
package feature.vouchers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.viewdata.BookingByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData
import app.res2.StringResources
import booking.calendar.CalendarIntentViewData
import ui.status.CommonBookingCardView
import booking.notice.CombinedTicketNotice
import app.ui.button.ActionButton
import button.ButtonSize
import reserveinfo.ReserveInfoActivityCardView as ReserveInfoActivityCardSimple
import feature.vouchers.BookingByActivityCardSingletons as AlignBadgeDefaults

@Composable
fun BookingByActivityCard(
    modifier: Modifier = Modifier,
    viewData: BookingByActivityCardViewData,
    onClickOrder: (Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, Long, Long) -> Unit
) {
    // Tapping the card frame sends only orderGoodsId to onClickOrder.
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status,
        onClick = {
            onClickOrder(viewData.orderGoodsId)
        }
    ) {
        ReserveInfoActivityCardSimple(
            activity = viewData.reserveInfo
        )

        // Each optional section adds its own leading Spacer, so a hidden section leaves no gap
        // behind.
        if (viewData.isCombinedWithRenbevan) {
            Spacer(modifier = Modifier.height(20.dp))
            CombinedTicketNotice()
        }

        // The voucher button shows only when voucherInfo.isShowVoucher is true; the calendar block repeats
        // this check to pick its spacing.
        if (viewData.voucherInfo.isShowVoucher) {
            Spacer(modifier = Modifier.height(20.dp))
            // The whole voucherInfo object goes to onClickViewVoucher, not just an id.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.viewVoucher),
                size = ButtonSize.Medium,
                icon = AlignBadgeDefaults.buttonLabelOne,
                onClick = {
                    onClickViewVoucher(viewData.voucherInfo)
                }
            )
        }

        // The calendar button shows only when calendarIntentViewData is not null; that value is
        // captured as it and passed on unchanged.
        viewData.calendarIntentViewData?.let {
            // Less space when it follows the voucher button
            if (viewData.voucherInfo.isShowVoucher) {
                Spacer(modifier = Modifier.height(10.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
            // The arguments go in the order intent, orderGoodsId, activityId, matching the
            // (CalendarIntentViewData, Long, Long) callback. If the two Long ids were swapped, the
            // compiler would not catch it.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResources.addToCalendar),
                size = ButtonSize.Medium,
                icon = AlignBadgeDefaults.buttonLabelTwo,
                onClick = {
                    onClickAddCalendar(it, viewData.orderGoodsId, viewData.activityId)
                }
            )
        }
    }
}

/*
 * Renders an order-history card for an activity booking, using the shared booking card frame.
 * Inside it come the activity, payment and refund details, an optional row of calendar and voucher
 * buttons, and an optional review section. The public composable picks which sections appear from
 * fields of the view data. Each click becomes a caller-supplied callback carrying the order goods
 * id and, where needed, the activity id. No state is kept here.
 */
package app.orderhistory2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import status.StatusType
import booking.calendar.CalendarIntentViewData
import app.booking.viewdata.OrderHistoryByActivityCardViewData
import app.booking.viewdata.VoucherInfoViewData as VoucherInfo
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ButtonColor
import app.ui.button.drawColorButton as ColorButton
import app.ui.button.OutlinedButton as OutlineButton
import button.ButtonSize
import ui.status.CommonBookingCardView

/**
 * Lays out the calendar and voucher buttons side by side. Height IntrinsicSize.Min plus
 * fillMaxHeight on each button makes both as tall as the taller one. weight(1f) splits the width
 * equally, so a lone visible button spans the full row. The caller only invokes this when at least
 * one button will show.
 */
@Composable
private fun ActionButtonsRow(
    viewData: OrderHistoryByActivityCardViewData,
    onClickViewVoucher: (VoucherInfo) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, Long, Long) -> Unit
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min),
    horizontalArrangement = Arrangement.spacedBy(8.dp)
) {
    // The calendar button appears only when intent data exists. Its click passes that data, then
    // orderGoodsId, then activityId, matching the (CalendarIntentViewData, Long, Long) callback
    // order.
    if (viewData.calendarIntentViewData != null) {
        OutlineButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = true,
            text = stringResource(StringResources.add_to_calendar),
            size = ButtonSize.Medium,
            onClick = { onClickAddCalendar(viewData.calendarIntentViewData, viewData.orderGoodsId, viewData.activityId) },
        )
    }
    // Visibility depends only on isShowVoucher, and the whole voucherInfo object is handed to the
    // callback.
    if (viewData.voucherInfo.isShowVoucher) {
        ActionButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            text = stringResource(StringResources.view_voucher),
            size = ButtonSize.Medium,
            icon = {
                Icon(
                    painter = painterResource(DrawableResources.voucher_icon),
                    contentDescription = null
                )
            },
            onClick = { onClickViewVoucher(viewData.voucherInfo) },
        )
    }
}

/**
 * Card showing activity package booking information in order history
 * @param viewData view data of the card
 */
@Composable
fun OrderHistoryByActivityCard(
    modifier: Modifier = Modifier,
    viewData: OrderHistoryByActivityCardViewData,
    onClickOrder: (Long) -> Unit,
    onClickViewVoucher: (VoucherInfo) -> Unit,
    onClickAddCalendar: (CalendarIntentViewData, Long, Long) -> Unit,
    onClickWriteReview: (orderGoodsId: Long, activityId: Long) -> Unit,
    onClickViewWrittenReview: (orderGoodsId: Long, activityId: Long) -> Unit,
) {
    // Tapping anywhere on the card frame reports only orderGoodsId through onClickOrder.
    CommonBookingCardView(
        modifier = modifier,
        status = viewData.status,
        onClick = { onClickOrder(viewData.orderGoodsId) }
    ) {
        // The isCommentWritable passed here comes from the seller booking status, not from
        // viewData.isCommentWritable. It is true only for PARTIAL_REFUND_COMPLETED or
        // REFUND_COMPLETED; for example, any other status gives false.
        renderActivityInfoView(
            activity = viewData.reserveInfo,
            paymentDetails = viewData.paymentDetails,
            refundDetails = viewData.refundDetails,
            isCombinedWithRenbevan = viewData.hasOrderOptionItems,
            isCommentWritable = listOf(StatusType.PARTIAL_REFUND_COMPLETED, StatusType.REFUND_COMPLETED)
                .contains(viewData.status.sellerBooking.status)
        )
        // This repeats the two button conditions, so the 20dp spacer and the row appear only when
        // at least one button will render. Without the check an empty row and a stray gap would
        // show.
        if (viewData.voucherInfo.isShowVoucher || viewData.calendarIntentViewData != null) {
            Spacer(modifier = Modifier.height(20.dp))
            ActionButtonsRow(viewData, onClickViewVoucher, onClickAddCalendar)
        }
        // A null flag hides both the divider and the review section. A non-null value picks the
        // writable or already-written variant below.
        if (viewData.isCommentWritable != null) {
            Divider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.semanticColors.line.divider,
            )
            ReviewSection(
                isCommentWritable = viewData.isCommentWritable,
                onWriteReview = { onClickWriteReview(viewData.orderGoodsId, viewData.activityId) },
                onViewWrittenReview = { onClickViewWrittenReview(viewData.orderGoodsId, viewData.activityId) }
            )
        }
    }
}

/**
 * Shows a status message on the left and a matching button, spaced 20dp apart and centred in the
 * row. A false flag means a review has already been written.
 */
@Composable
private fun ReviewSection(
    isCommentWritable: Boolean,
    onWriteReview: () -> Unit,
    onViewWrittenReview: () -> Unit,
) = Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
    verticalAlignment = Alignment.CenterVertically
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For false, the already-written icon and message are drawn in secondary colours.
        if (isCommentWritable.not()) {
            Icon(
                painter = painterResource(DrawableResources.review_written_icon),
                contentDescription = null,
                tint = AppTheme.semanticColors.icon.secondary
            )
            Text(
                text = stringResource(StringResources.review_written_message),
                color = AppTheme.semanticColors.text.secondary,
                style = AppTheme.typography.body
            )
        } else {
            // For true, the writable image and an accented, stronger message are drawn instead.
            Image(
                painter = painterResource(DrawableResources.review_writable_image),
                contentDescription = null
            )
            Text(
                text = stringResource(StringResources.review_writable_message),
                color = AppTheme.semanticColors.text.accent,
                style = AppTheme.typography.bodyStrong
            )
        }
    }
    // The button follows the same flag. False gives an XSmall outlined button to view the existing
    // review; true gives a blue button that starts writing one.
    if (isCommentWritable.not()) {
        OutlineButton(
            enabled = true,
            text = stringResource(StringResources.view_written_review),
            size = ButtonSize.XSmall,
            onClick = onViewWrittenReview
        )
    } else {
        ColorButton(
            enabled = true,
            text = stringResource(StringResources.write_review),
            colorType = ButtonColor.Blue,
            onClick = onWriteReview
        )
    }
}

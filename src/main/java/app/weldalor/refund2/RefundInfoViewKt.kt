/*
 * Renders a booking's refund section: a title and divider, then up to four parts that show or hide
 * based only on the RefundInfo passed in. refundInfoView stacks them in a centered column. The
 * cancel button and the cancellation-details button pass clicks to the caller's callbacks, while
 * the requested notice and the message box only display text. No state is kept, so each choice is
 * worked out again from refundAbleType, isAllPossibleCancel and refundStatus on every composition.
 */
package app.weldalor.refund2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2
import resources.R
import app.typography.AppTheme
import button.ButtonSize
import app.rail.booking.BookingDetailByWeldaLorP2PViewData.RefundInfo

@Composable
fun refundInfoView(

    modifier: Modifier = Modifier,
    refundInfo: RefundInfo,
    onClickRefund: () -> Unit,
    onClickRefundDetail: () -> Unit
) {

    // spacedBy adds gaps only between children that emit something, so hidden parts leave no blank
    // 20.dp slots.
    Column(
        modifier = modifier.fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.refund_info_title),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.title
        )

        HorizontalDivider(color = AppTheme.semanticColors.line.divider)

        // The call order sets the on-screen order: cancel button, requested notice, details
        // button, then message box.
        cancelButtonView(
            refundInfo = refundInfo,
            onClickRefund = onClickRefund
        )

        refundRequestedButtonView(refundInfo = refundInfo)

        cancellationDetailsButtonView(
            refundInfo = refundInfo,
            onClickRefundDetail = onClickRefundDetail
        )

        messageBoxView(refundInfo = refundInfo)

    }
}

@Composable
fun cancelButtonView(
    modifier: Modifier = Modifier,
    refundInfo: RefundInfo,
    onClickRefund: () -> Unit
) {
    // Only shown when the whole booking can be cancelled automatically
    if (refundInfo.refundAbleType == "AUTO" && refundInfo.isAllPossibleCancel) {
        // The caller's modifier goes to the button itself, with full width always added on top.
        ActionButton2(
            modifier = modifier.fillMaxWidth(),
            text = stringResource(R.string.refund_info_cancel_button),
            size = ButtonSize.Medium,
            onClick = onClickRefund,
        )
    }
}

@Composable
fun cancellationDetailsButtonView(
    modifier: Modifier = Modifier,
    refundInfo: RefundInfo,
    onClickRefundDetail: () -> Unit
) {
    // The comparison is exact and case-sensitive, so any other refundStatus value hides the
    // details button.
    if (refundInfo.refundStatus == "refunded" || refundInfo.refundStatus == "partialRefunded") {
        ActionButton2(
            modifier = modifier.fillMaxWidth(),
            text = stringResource(R.string.refund_info_cancellation_details_button),
            size = ButtonSize.Medium,
            onClick = onClickRefundDetail
        )
    }
}

@Composable
fun messageBoxView(
    modifier: Modifier = Modifier,
    refundInfo: RefundInfo
) {
    // For example, "AUTO" with isAllPossibleCancel true gives the auto message. "MANUAL" with it
    // false gives the same not-all-cancellable text that "AUTO" gives in that case. Any other
    // type, such as "REFUND_REQUESTED", gives null.
    val refundMessage = when (refundInfo.refundAbleType) {
        "NONE" -> stringResource(R.string.refund_info_message_none)
        "AUTO" -> {
            val key = if (refundInfo.isAllPossibleCancel) R.string.refund_info_message_auto else R.string.refund_info_message_not_all_cancellable
            stringResource(key)
        }

        "MANUAL" -> {
            val key = if (refundInfo.isAllPossibleCancel) R.string.refund_info_message_manual else R.string.refund_info_message_not_all_cancellable
            stringResource(key)

        }

        else -> null
    }

    // When the message is null, no Text is composed, so the box and its border are not drawn at
    // all.
    refundMessage?.let {
        // The background and border use the same 12.dp shape so their corners line up. Padding
        // comes after them, so it insets the text inside the tinted box instead of around it.
        Text(
            text = it,
            modifier = modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.infoBackground,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.infoBorder,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp, vertical = 14.dp),
            color = AppTheme.colors.infoText,
            style = AppTheme.typography.caption
        )
    }
}

@Composable
fun refundRequestedButtonView(
    modifier: Modifier = Modifier,
    refundInfo: RefundInfo
) {
    // For "REFUND_REQUESTED", messageBoxView falls into its else branch and the cancel button
    // needs "AUTO", so this notice is the only refund content shown with that type.
    if (refundInfo.refundAbleType == "REFUND_REQUESTED") {
        Text(
            text = stringResource(R.string.refund_info_refund_requested),
            modifier = modifier.fillMaxWidth().background(
                color = AppTheme.colors.linkBackground, shape = RoundedCornerShape(12.dp)
            ).padding(16.dp),
            color = AppTheme.colors.link,
            style = AppTheme.typography.link,
            textAlign = TextAlign.Center
        )
    }
}

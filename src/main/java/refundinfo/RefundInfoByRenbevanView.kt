/*
 * Draws the refund part of a train booking. RefundInfoView stacks the heading, the optional refund
 * button, the messages of a refund being cancelled and the rules box. The request dialog sits
 * outside that column and appears once the button sets a saved flag. The button never calls
 * onClickRefund itself: only the dialog receives that callback, so every refund request passes
 * through the dialog. RefundInfos fills the bordered rules box from three lists: general rules,
 * titled sub-rule groups, and fee periods, each drawn as a key-value block.
 */
package refundinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.reservation.BookingDetailViewData
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import bookings.detail.dialogs.RequestRefundDialog
import button.ButtonSize
import strings.BookingStringRes

/**
 * Refund section of a train booking: the refund button (with the request dialog), the messages of a
 * refund in progress, then the refund rules and the cancellation fees by date.
 */
@Composable
fun RefundInfoView(
    modifier: Modifier = Modifier,
    refundInfo: BookingDetailViewData.RefundInfo,
    onClickRefund: () -> Unit,
) {
    // Saveable, so an open request dialog stays open across recreation.
    var isShowingDialog by rememberSaveable { mutableStateOf(false) }

    // padding(16.dp, 20.dp) means 16dp horizontal and 20dp vertical.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp, 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(BookingStringRes.refundInfoHeading),
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.headline,
        )

        // The divider's own vertical padding makes the 20dp gap above and below it.
        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.background.divider
        )

        // No button text: neither the button nor its spacer is drawn.
        refundInfo.buttonText?.let { buttonText ->
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                enabled = refundInfo.isEnable,
                text = buttonText,
                size = ButtonSize.Medium,
                onClick = { isShowingDialog = true },
            )
            Spacer(Modifier.height(20.dp))
        }

        // The messages block and the spacer after it are drawn only when there are messages, so an
        // empty list leaves no gap before the rules box.
        if (refundInfo.messagesByRefundCancelling.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each message is shown through toString(), so its type decides the text that
                // appears.
                refundInfo.messagesByRefundCancelling.forEach { message ->
                    bulletText(
                        style = TextStyleType.Body2R22,
                        text = message.toString(),
                        bulletColor = AppTheme.colors.textSecondary,
                        textColor = AppTheme.colors.textSecondary
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
        }

        // The rules box is always drawn, even when the button and the messages are both absent.
        RefundInfos(refundInfos = refundInfo.refundInfos)
    }

    // The dialog is composed after the Column, so it does not affect the layout. onDismissRequest
    // is the only path here that clears the flag, and a disabled button never sets it.
    if (isShowingDialog) {
        RequestRefundDialog(
            refundDialog = refundInfo.refundDialog,
            onDismissRequest = { isShowingDialog = false },
            onClickRefund = onClickRefund,
        )
    }
}

/**
 * The bordered box of refund rules: the rules, each sub-rule group under its title, and one row per
 * cancellation fee period. The lists are star-projected, so only the expected items are drawn.
 */
@Composable
fun RefundInfos(
    modifier: Modifier = Modifier,
    refundInfos: BookingDetailViewData.RefundInfo.RefundInfos,
) {
    // Background and border share the same 12dp shape, so the fill stays inside the rounded
    // outline. The padding comes last, so it lies inside the border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background, RoundedCornerShape(12.dp))
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
            .padding(20.dp, 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(BookingStringRes.refundInfoTitle),
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.subtitle,
        )

        Spacer(Modifier.height(8.dp))

        // General rules sit 4dp apart, each as a bullet line built from the element's toString().
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            refundInfos.refundInfos.forEach { info ->
                bulletText(
                    style = TextStyleType.Body3R22,
                    text = info.toString(),
                    bulletColor = AppTheme.colors.textPrimary,
                    textColor = AppTheme.colors.textSecondary
                )
            }
        }

        // Any element that is not a RefundSubInfo is dropped. Each group opens with its own 12dp
        // gap, so an empty list adds neither gaps nor titles.
        refundInfos.refundSubInfos
            .filterIsInstance<BookingDetailViewData.RefundInfo.RefundInfos.RefundSubInfo>()
            .forEach { subInfo ->
                Spacer(Modifier.height(12.dp))
                Text(
                    text = subInfo.title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyStrong,
                )
                Spacer(Modifier.height(4.dp))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Sub-rules are drawn like the general rules: same text style, bullet colour
                    // and spacing.
                    subInfo.infos.forEach { info ->
                        bulletText(
                            style = TextStyleType.Body3R22,
                            text = info.toString(),
                            bulletColor = AppTheme.colors.textPrimary,
                            textColor = AppTheme.colors.textSecondary
                        )
                    }
                }
            }

        // The filtered list is kept in one value, so the emptiness check and the rows see the same
        // elements. When no CancelFee elements are left, the section title is skipped as well.
        val cancelFees = refundInfos.cancelFees
            .filterIsInstance<BookingDetailViewData.RefundInfo.RefundInfos.CancelFee>()
        if (cancelFees.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(BookingStringRes.cancelFeeTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyStrong,
            )
            // Each period gets an 8dp gap and three rows: limit date, refund amount and
            // cancellation fee, always in that order.
            cancelFees.forEach { cancelFee ->
                Spacer(Modifier.height(8.dp))
                // A new list is built on every recomposition, with the labels looked up from
                // resources and the values taken as given.
                keyValueListView(
                    list = listOf(
                        KeyValueViewData(
                            key = stringResource(BookingStringRes.cancelFeeLimitDateLabel),
                            value = cancelFee.limitDate
                        ),
                        KeyValueViewData(
                            key = stringResource(BookingStringRes.cancelFeeRefundAmountLabel),
                            value = cancelFee.refundAmount
                        ),
                        KeyValueViewData(
                            key = stringResource(BookingStringRes.cancelFeeAmountLabel),
                            value = cancelFee.cancellationFeeAmount
                        ),
                    )
                )
            }
        }
    }
}

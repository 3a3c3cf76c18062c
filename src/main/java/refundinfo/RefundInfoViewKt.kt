/*
 * Renders a booking's refund section in Compose: a heading, an optional action button, optional
 * bullet messages, and a bordered card listing refund items. RefundInfoView holds a saveable flag
 * that opens a refund request dialog when the button is tapped, and the dialog's dismiss callback
 * clears that flag. The caller's onClickRefund goes only to the dialog. RefundInfos and RefundInfo
 * lay out the item list, one bullet line per item with optional secondary text under it.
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
import resources.StringResources
import button.ButtonSize
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.components.TextStyleType
import app.ui.components.annotatedBulletTextLayout
import app.ui.components.bulletText
import booking3.BookingDetailByRentalCarViewData
import sylelor.RequestRefundDialog
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The button never calls onClickRefund directly; a tap only opens the dialog, so the refund action
 * has to pass through RequestRefundDialog.
 */
@Composable
fun RefundInfoView(
    modifier: Modifier = Modifier,
    refundInfo: BookingDetailByRentalCarViewData.RefundInfo,
    onClickRefund: () -> Unit,
) {
    // rememberSaveable keeps the open dialog open after the saved UI state is restored, for
    // example after a configuration change, where plain remember would reset it to false.
    var isShowingDialog by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp, 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(StringResources.app_rental_car_refundInfos_heading),
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.headline,
        )

        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.background.divider
        )

        // The button and its 20dp gap appear only when buttonText is non-null; isEnable then
        // decides whether it reacts to taps.
        if (refundInfo.buttonText != null) {
            ActionButton2(
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = refundInfo.isEnable,
                text = refundInfo.buttonText,
                size = ButtonSize.Medium,
                onClick = {
                    isShowingDialog = true
                },
            )
            Spacer(Modifier.height(20.dp))
        }

        // An empty message list skips the whole block, including its spacer, so no extra 20dp gap
        // is left above the card.
        if (refundInfo.messagesByRefundCancelling.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                refundInfo.messagesByRefundCancelling.forEach {
                    annotatedBulletTextLayout(
                        textStyleType = TextStyleType.Body2R22,
                        text = it,
                        color = AppTheme.colors.textSecondary,
                        secondaryColor = AppTheme.colors.textHighlight
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
        }

        RefundInfos(
            refundInfos = refundInfo.refundInfos
        )
    }

    // The dialog is emitted outside the Column, so it does not take part in the column's padding
    // or arrangement.
    if (isShowingDialog) {
        RequestRefundDialog(
            refundDialog = refundInfo.refundDialog,
            onDismissRequest = {
                isShowingDialog = false
            },
            onClickRefund = onClickRefund,
        )
    }
}

/**
 * Background is applied before border, and padding comes last, so the 20dp by 14dp inset sits
 * inside the 12dp rounded outline. An empty list still shows the title, with no rows under it.
 */
@Composable
fun RefundInfos(
    modifier: Modifier = Modifier,
    refundInfos: List<BookingDetailByRentalCarViewData.RefundInfo.Item>,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                AppTheme.colors.background,
                RoundedCornerShape(12.dp)
            )
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
            .padding(20.dp, 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(StringResources.app_rental_car_refundInfos_title),
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.subtitle,
        )

        Spacer(Modifier.height(8.dp))

        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Items appear in list order, 4dp apart.
            refundInfos.forEach { RefundInfo(item = it) }
        }
    }
}

@Composable
fun RefundInfo(
    modifier: Modifier = Modifier,
    item: BookingDetailByRentalCarViewData.RefundInfo.Item,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        annotatedBulletTextLayout(
            textStyleType = TextStyleType.Body3R22,
            text = item.info,
            color = AppTheme.colors.textPrimary,
            secondaryColor = AppTheme.colors.textSecondary
        )

        // An empty subInfo string drops both the spacer and the text, so the item shrinks to its
        // bullet line. Otherwise the text is inset 9dp from the start edge.
        if (item.subInfo.isNotEmpty()) {
            Spacer(Modifier.height(4.dp))
            Text(
                modifier = Modifier.padding(start = 9.dp),
                text = item.subInfo,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }
    }
}

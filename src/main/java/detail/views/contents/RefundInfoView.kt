/*
 * Builds the refund section of a booking detail screen: a title, a divider, an optional refund
 * button and the cancellation fee list. The button does not call the refund callback itself. It
 * only flips a saveable boolean, and while that flag is true a refund request dialog is composed.
 * The caller's onClickRefund goes to that dialog unchanged, so the String it receives comes from
 * the dialog.
 */
package detail.views.contents

import accommodation.ui.CancelFees
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import booking.BookingDetailByAccommodationViewData
import bookings.dialogs.RequestRefundDialog as DisplayRequestRefundDialog
import strings.R

@Composable
fun RefundInfoView(
    modifier: Modifier = Modifier,
    refundInfo: BookingDetailByAccommodationViewData.RefundInfo,
    onClickRefund: (String) -> Unit,
) {
    // rememberSaveable keeps the dialog-open flag across activity recreation, so an open dialog
    // reappears after a rotation instead of closing.
    val refundDialogState = rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Text(
            text = stringResource(R.string.refund_info_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.divider
        )

        // The button and its trailing spacer appear only when buttonText is non-null. isEnable
        // controls whether it can be tapped, and a tap only raises the dialog flag.
        refundInfo.buttonText?.let { buttonText ->
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                enabled = refundInfo.isEnable,
                text = buttonText,
                size = ButtonSize.Medium
            ) { refundDialogState.value = true }
            Spacer(modifier = Modifier.height(20.dp))
        }

        // With an empty fee list, neither the fees nor their 20dp spacer are composed, so no blank
        // gap is left at the bottom.
        if(refundInfo.cancelFees.isNotEmpty()) {
            CancelFees(cancelFees = refundInfo.cancelFees)
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
    // The dialog stays composed while the flag is true, and dismissing it resets the flag to
    // false.
    if(refundDialogState.value) {
        DisplayRequestRefundDialog(
            onDismissRequest = { refundDialogState.value = false },
            onClickRefund = onClickRefund
        )
    }
}

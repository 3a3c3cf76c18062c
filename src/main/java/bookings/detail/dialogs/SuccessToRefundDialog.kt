/*
 * Shows a dialog with a fixed refund title, a notice string and one confirm button. No booking
 * data is passed in, so the content is the same every time it is shown.
 */
package bookings.detail.dialogs

import app.res2.StringResources
import app.ui.button.ActionButton2
import button.ButtonSize
import app.typography.AppTheme
import dialogs.DialogView
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import strings.BookingStringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier

@Composable
fun SuccessToRefundDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // A dismiss coming from DialogView calls only onDismissRequest, so onClickConfirm is not
    // reached that way.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest
    ) {
        Text(
            text = stringResource(BookingStringRes.refund),
            color = AppTheme.colors.title,
            style = AppTheme.typography.titleBold,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(BookingStringRes.refundNotice),
            color = AppTheme.colors.body,
            style = AppTheme.typography.bodyRegular,
        )
        Spacer(modifier = Modifier.height(28.dp))
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.confirm),
            size = ButtonSize.Medium,
        ) {
            // Confirm calls onClickConfirm and then onDismissRequest, in the same order as the
            // refund button in RequestRefundDialog.
            onClickConfirm()
            onDismissRequest()
        }
    }
}

/*
 * Shows a result dialog with a headline, a message followed by a caller-supplied date in
 * parentheses, and one full-width tap target that closes it. The tap runs onDismissRequest first
 * and then the optional onDismiss, which is the reverse of the order the buttons in
 * ReceiveMarketingDialog use.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import dialogs.DialogView
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import kr.co.belrato.waug.R as Res

@Composable
fun ReceiveMarketingResultDialog(
    modifier: Modifier = Modifier,
    acceptDate: String,
    onDismissRequest: () -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    // Unlike ReceiveMarketingDialog, this dialog leaves its width to the caller's modifier, and it
    // passes the same false flags for back press and outside clicks.
    DialogView(
        modifier,
        onDismissRequest = onDismissRequest,
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    ) {
        Text(
            text = stringResource(Res.string.receive_marketing_result_title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.headline
        )
        Spacer(Modifier.height(20.dp))
        // acceptDate is added unchanged on a new line, in parentheses: a string D gives the
        // message, a line break, then "(D)", and an empty string gives "()".
        Text(
            text = stringResource(Res.string.receive_marketing_result_message) + "\n(" + acceptDate + ")",
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        Spacer(Modifier.height(28.dp))
        // The button is a styled Text. The background comes before the click modifier and the 16
        // dp padding comes after it, so both the rounded fill and the touch area cover the padded
        // box.
        Text(
            text = stringResource(Res.string.receive_marketing_confirm),
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.primary, RoundedCornerShape(12.dp))
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = {
                        onDismissRequest()
                        onDismiss?.invoke()
                    }
                )
                .padding(16.dp),
            color = AppTheme.colors.onPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
        )
    }
}

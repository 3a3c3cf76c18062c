/*
 * Shows a confirmation dialog before marketing consent is withdrawn: a title, an explanatory body,
 * then two full-width rounded buttons stacked vertically. The filled primary button keeps consent
 * and only calls onDismissRequest, while the outlined button dismisses and then calls
 * onClickDisable. The composable holds no open or closed state of its own, so the caller decides
 * when it is shown and must stop showing it when onDismissRequest fires.
 */
package app.settings.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import dialogs.DialogView
import app.ui.edgetoedge.rippleClickable as roundedClickable

@Composable
fun DisableMarketingDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickDisable: () -> Unit,
) {
    // The same onDismissRequest goes to DialogView and to the keep-consent button, so both leave
    // the dialog through one callback.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = stringResource(id = R.string.disable_marketing_dialog_title),
            color = AppTheme.colors.primary(),
            style = AppTheme.typography.title(),
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(id = R.string.disable_marketing_dialog_content),
            color = AppTheme.colors.textSecondary(),
            style = AppTheme.typography.body(),
        )

        // The wider 28dp gap sets the text apart from the buttons, and the 10dp gap further down
        // keeps the two buttons visually grouped.
        Spacer(modifier = Modifier.height(28.dp))

        // 수신동의 유지 버튼
        Text(
            text = stringResource(id = R.string.disable_marketing_dialog_continue_receiving),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.primary(),
                    shape = RoundedCornerShape(12.dp)
                )
                .roundedClickable(12.dp, onClick = onDismissRequest)
                .padding(16.dp),
            color = AppTheme.colors.onPrimary(),
            style = AppTheme.typography.button(),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(10.dp))

        // 해제 버튼
        Text(
            text = stringResource(id = R.string.disable_marketing_dialog_disable),
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.outline(),
                    shape = RoundedCornerShape(12.dp)
                )
                .roundedClickable(12.dp) {
                    // Both callbacks run in one click, dismissal first, so the caller does not
                    // have to close the dialog itself after disabling marketing.
                    onDismissRequest()
                    onClickDisable()
                }
                .padding(16.dp),
            color = AppTheme.colors.textPrimary(),
            style = AppTheme.typography.button(),
            textAlign = TextAlign.Center
        )
    }
}

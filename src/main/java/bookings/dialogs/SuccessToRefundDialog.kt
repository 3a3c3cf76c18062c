/*
 * Shows a confirmation dialog after a refund, made of a title, a message and a bulleted list whose
 * entries come from the remote config repository's cancelled-info messages. Each entry becomes one
 * bullet showing its content. The list is read again each time that column composes, and an empty
 * list renders no bullets but keeps the surrounding spacing. The single button calls
 * onClickConfirm and then onDismiss, while dismissing the dialog any other way calls only
 * onDismiss.
 */
package bookings.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dialogs.DialogView
import app.res2.StringResources
import app.res3.StringRes
import app.remoteconfig.RemoteConfigRepository
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.components.TextStyleType
import kr.co.belrato.core.model.firebase.remoteConfig.MultiLanguageDTO

@Composable
fun SuccessToRefundDialog(
    modifier: Modifier = Modifier,
    onClickConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismiss
    ) {
        Text(
            text = stringResource(StringRes.refundSuccessTitle),
            style = AppTheme.typography.title(),
            color = AppTheme.colors.textPrimary()
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(StringRes.refundSuccessMessage),
            style = AppTheme.typography.body(),
            color = AppTheme.colors.textSecondary()
        )

        Spacer(modifier = Modifier.height(6.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The list is fetched from the repository singleton here, during composition, rather
            // than being passed in as a parameter.
            val msgCancelledInfo: List<MultiLanguageDTO> =
                RemoteConfigRepository.getInstance().getMsgCancelledInfo()
            msgCancelledInfo.forEach {
                // Only each entry's content field is read; any other data held by MultiLanguageDTO
                // is not used here.
                app.ui.components.bulletText(
                    textStyle = TextStyleType.Body3R22,
                    text = it.content,
                    bulletColor = AppTheme.colors.bullet(),
                    textColor = AppTheme.colors.textTertiary()
                )
            }
        }

        Spacer(modifier = Modifier.height(28.dp))

        // enabled is fixed at true because the dialog takes no input that could block confirming.
        // onClickConfirm runs before onDismiss.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.confirm),
            size = ButtonSize.Medium,
            onClick = {
                onClickConfirm()
                onDismiss()
            }
        )
    }
}

/*
 * A BaseDialog with a centred title and two stacked buttons. Back presses and outside taps are
 * turned off. Each button runs its own callback, then onDismiss. onDismiss is the shared exit for
 * both buttons, while onOk and onCancel tell the caller which one was chosen.
 */
package elsanor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import basedialog.BaseDialog
import app.ui.button.ActionButton2
import app.ui.button.SecondaryActionButton
import button.ButtonSize
import kr.co.belrato.waug.R
import app.typography.AppTheme

/**
 * Asks whether the user is satisfied after a good rating. Like [RateUsDialog] it stays open until
 * one of the two buttons is tapped; each runs its own action, then [onDismiss].
 */
@Composable
fun ReviewPromptDialog(
    modifier: Modifier = Modifier,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // With both flags false, the two buttons are the way out this dialog offers.
    BaseDialog(
        modifier = modifier,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismissRequest = onDismiss
    ) {
        Text(
            text = stringResource(R.string.review_prompt_title),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.color.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.go_detail3_14px
        )

        // No message sits between the title and the buttons, only this 28dp gap.
        Spacer(modifier = Modifier.height(28.dp))

        // onOk runs before onDismiss, so the choice is reported before the dialog is closed.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.review_prompt_ok),
            size = ButtonSize.Medium,
            onClick = {
                onOk()
                onDismiss()
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Same order as the OK button: onCancel first, then onDismiss.
        SecondaryActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.review_prompt_cancel),
            size = ButtonSize.Medium,
            onClick = {
                onCancel()
                onDismiss()
            }
        )
    }
}

/*
 * A BaseDialog holding a title, a message and two full-width stacked buttons, separated by fixed
 * spacers. Every exit goes through onDismissError. The block button calls it after
 * onBlockConfirmed, the cancel button calls it alone, and BaseDialog receives it as the dismiss
 * request. The caller removes the dialog in that callback.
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
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.button.SecondaryActionButton
import basedialog.BaseDialog
import button.ButtonSize
import kr.co.belrato.waug.R

/**
 * Asks whether to block the review's writer. Block runs [onBlockConfirmed] and then closes the
 * dialog through [onDismissError]; cancel, back and outside taps only close it.
 */
@Composable
fun ReviewBlockDialog(
    modifier: Modifier = Modifier,
    onBlockConfirmed: () -> Unit,
    onDismissError: () -> Unit,
) {
    // No dismiss flags are passed, so BaseDialog's own defaults decide back and outside taps.
    // ReviewPromptDialog, by contrast, turns both off.
    BaseDialog(
        modifier = modifier,
        onDismissRequest = onDismissError
    ) {
        Text(
            text = stringResource(R.string.review_block_title),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The message is start-aligned, while the title keeps Text's default alignment.
        Text(
            text = stringResource(R.string.review_block_message),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Start,
            style = AppTheme.typography.body
        )

        // 28dp separates the message from the buttons, against 12dp between title and message.
        Spacer(modifier = Modifier.height(28.dp))

        // onBlockConfirmed runs first, while the dialog is still shown, and onDismissError follows
        // in the same click.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.review_block_confirm),
            size = ButtonSize.Medium,
            onClick = {
                onBlockConfirmed()
                onDismissError()
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Its label comes from the shared StringResources, not the app's R like the other texts.
        SecondaryActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.cancel),
            size = ButtonSize.Medium,
            onClick = onDismissError
        )
    }
}

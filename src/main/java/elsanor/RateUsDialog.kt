/*
 * Asks the user to rate the app with a star icon, a prompt and two buttons. RateUsDialog wraps the
 * content in BaseDialog with dismissal by back press and by outside tap turned off, so the two
 * buttons are the ways the dialog offers to leave. Each button calls its own callback first and
 * onDismiss second, so the caller gets the user's choice before the close.
 */
package elsanor

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import basedialog.BaseDialog
import app.ui.button.ActionButton2
import app.ui.button.SecondaryActionButton
import button.ButtonSize
import reviews.R
import app.typography.AppTheme

@Composable
fun RateUsDialog(
    modifier: Modifier = Modifier,
    onClickConfirm: () -> Unit,
    onClickCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    BaseDialog(
        modifier = modifier,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismissRequest = onDismiss
    ) {
        // The Box fills the width so the star can be centered horizontally; a Box that only
        // wrapped the image would leave align with nothing to center within.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Image(
                painter = painterResource(R.drawable.icon_star),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
            )
        }

        // The spacers set the vertical rhythm: 20dp under the icon, 28dp before the buttons and
        // 8dp between the two buttons.
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.rate_us_open_review),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.color.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.go_detail3_14px
        )

        Spacer(modifier = Modifier.height(28.dp))

        // Both buttons close the dialog after running their own action.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_us),
            size = ButtonSize.Medium,
            onClick = {
                onClickConfirm()
                onDismiss()
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        SecondaryActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.no_thanks),
            size = ButtonSize.Medium,
            onClick = {
                onClickCancel()
                onDismiss()
            }
        )
    }
}

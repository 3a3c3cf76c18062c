/*
 * Renders a dialog with a title, two bulleted notices and one full-width button, stacked with
 * fixed spacers between them. The button does nothing but call the same onDismissRequest that is
 * handed to DialogView, so the caller closes the dialog the same way from either path.
 */
package em

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import dialogs.DialogView
import app.res2.StringResources
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.button.ActionButton2
import button.ButtonSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import app.typography.AppTheme

@Composable
fun SwissFamilyCardDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
) {
    // Mixing named and positional arguments compiles only because modifier sits in its own
    // position. The two false values bind by position to DialogView's second and third parameters,
    // so reordering those parameters would silently change their meaning.
    DialogView(
        modifier = modifier,
        false,
        false,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = stringResource(StringResources.swiss_family_card_dialog_title),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )
        // Vertical rhythm is 20dp after the title, 4dp between the notices and 28dp before the
        // button.
        Spacer(modifier = Modifier.height(20.dp))
        // Both notices share one style, text color and bullet color, so a change to one usually
        // belongs in both.
        bulletText(
            style = TextStyleType.Body2R22,
            text = stringResource(StringResources.swiss_family_card_dialog_notice_1),
            textColor = AppTheme.colors.textSecondary,
            bulletColor = AppTheme.colors.bullet,
        )
        Spacer(modifier = Modifier.height(4.dp))
        bulletText(
            style = TextStyleType.Body2R22,
            text = stringResource(StringResources.swiss_family_card_dialog_notice_2),
            textColor = AppTheme.colors.textSecondary,
            bulletColor = AppTheme.colors.bullet,
        )
        Spacer(modifier = Modifier.height(28.dp))
        // The button is always enabled, and its click only forwards to onDismissRequest.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(StringResources.swiss_family_card_dialog_button),
            size = ButtonSize.Medium,
            onClick = { onDismissRequest() },
        )
    }
}

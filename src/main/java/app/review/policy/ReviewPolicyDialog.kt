/*
 * Shows a dialog listing six review policy strings as bullets under a title, with a full-width
 * button to close it. The button and the dialog's own dismiss both call the same onDismissRequest
 * callback.
 */
package app.review.policy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import button.ButtonSize
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import dialogs.DialogView
import resources.StringResources
import app.typography.AppTheme

@Composable
fun ReviewPolicyDialog(
    onDismissRequest: () -> Unit
) {
    // The strings are resolved in composition, so they follow the current locale and resources.
    val policies = listOf(
        stringResource(StringResources.reviewPolicyItem1),
        stringResource(StringResources.reviewPolicyItem2),
        stringResource(StringResources.reviewPolicyItem3),
        stringResource(StringResources.reviewPolicyItem4),
        stringResource(StringResources.reviewPolicyItem5),
        stringResource(StringResources.reviewPolicyItem6)
    )
    
    DialogView(onDismissRequest = onDismissRequest) {
        Text(
            text = stringResource(StringResources.reviewPolicyTitle),
            color = AppTheme.colors.textColor,
            style = AppTheme.typography.title
        )

        Spacer(Modifier.height(20.dp))

        // Each item is followed by a 4 dp gap except the last; with six items that gives five
        // gaps.
        policies.forEachIndexed { index, str ->
            bulletText(style = TextStyleType.Body3R22, text = str)

            // No spacer after the last item
            if (index < policies.size - 1) {
                Spacer(Modifier.height(4.dp))
            }
        }

        // This gap replaces the 4 dp item gap after the last bullet and separates the list from
        // the button.
        Spacer(Modifier.height(14.dp))

        // The confirm button only closes the dialog and does not report any other outcome to the
        // caller.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.reviewPolicyConfirm),
            size = ButtonSize.Medium,
            onClick = onDismissRequest
        )
    }
}

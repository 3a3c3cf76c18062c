/*
 * Shows two medium buttons in one row inside the bottom button scaffold: secondary first and
 * primary second, in start-to-end order. Each button takes its enabled state, label and click
 * handler from its CtaButtonInfo.
 */
package app.ui.cta

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.collapse.BottomButtonScaffold
import button.ActionButton
import button.PrimaryActionButton
import button.ButtonSize
import cta.CtaButtonInfo

@Composable
fun CtaTwoButtonView(
    modifier: Modifier = Modifier,
    primaryButton: CtaButtonInfo,
    secondaryButton: CtaButtonInfo,
) {
    // The caller's modifier goes to the scaffold, while the row always fills the scaffold's width.
    BottomButtonScaffold(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) on both buttons splits the width left after the 8.dp gap evenly between
            // them.
            ActionButton(
                modifier = Modifier.weight(1f),
                enabled = secondaryButton.isEnabled,
                title = secondaryButton.text,
                size = ButtonSize.Medium,
                onClick = secondaryButton.onClick,
            )
            PrimaryActionButton(
                modifier = Modifier.weight(1f),
                enabled = primaryButton.isEnabled,
                title = primaryButton.text,
                size = ButtonSize.Medium,
                onClick = primaryButton.onClick,
            )
        }
    }
}

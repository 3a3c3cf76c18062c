/*
 * Draws a divider above a row of two equal-width rounded buttons: an outlined reset button on the
 * left and a filled apply button on the right. It holds no state of its own and only forwards each
 * tap to the caller's callback. In the use-date modal, reset clears the pending date and apply
 * reports it and then dismisses. The caller's modifier applies only to the outer column, not to
 * the buttons.
 */
package app.areas.modals

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import aq.AreaStringIds
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

/**
 * The modal buttons displayed at the bottom
 *
 * @param modifier the compose modifier
 * @param onClickReset the callback of the filter reset
 * @param onClickAdapt the callback of the filter apply
 */
@Composable
fun AreaModalButtons(
    modifier: Modifier = Modifier,
    onClickReset: () -> Unit,
    onClickAdapt: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Divider(color = AppTheme.semanticColors.line.divider)
        // Keeps a fixed 20dp gap between the divider line and the buttons.
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier order matters: the border and the ripple share the same 12dp corner
            // radius so they line up. Padding comes last, so it sits inside the clickable area and
            // the whole padded box responds to taps.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.border,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .roundedRippleClickable(
                        radius = 12.dp,
                        onClick = onClickReset,
                    )
                    .padding(16.dp),
                text = stringResource(AreaStringIds.resetButton),
                style = AppTheme.typography.button,
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
            // Both buttons use weight(1f), so each takes half of the width left after this 8dp
            // gap.
            Spacer(modifier = Modifier.width(8.dp))
            // The apply button is filled with the primary color rather than outlined, and keeps
            // the same 12dp shape as the reset button.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        color = AppTheme.colors.primary,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .roundedRippleClickable(
                        radius = 12.dp,
                        onClick = onClickAdapt,
                    )
                    .padding(16.dp),
                text = stringResource(AreaStringIds.applyButton),
                style = AppTheme.typography.button,
                color = AppTheme.colors.onPrimary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/*
 * Draws one report reason as a bulleted line and takes a string resource id, so the caller passes
 * the reason without resolving its text first.
 */
package reportoptions

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * One report reason of the report dialog: a bullet and the reason text, in one full-width row.
 */
@Composable
fun ReviewReportOption(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
    ) {
        // The bullet is a separate Text in the Row, so a long reason wraps inside its own column
        // and does not run back under the bullet.
        Text(
            text = "\u2022",
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )
        // Leaves a 6dp gap between the bullet and the reason text.
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(textRes),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )
    }
}

/*
 * Shows a leg's ticket conditions as caption text in a full-width box with rounded corners. The
 * caller's modifier comes first, so its placement applies outside the box's tint and padding.
 */
package leginfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The ticket conditions of a booked leg, in a tinted box. A blank text draws nothing.
 */
@Composable
fun LegInformationView(
    modifier: Modifier = Modifier,
    information: String,
) {
    // The early return means a blank or whitespace-only text leaves no empty tinted box.
    if (information.isBlank()) return
    // The background comes before the padding, so the tint also fills the 16dp by 12dp inset
    // around the text.
    Text(
        text = information,
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption
    )
}

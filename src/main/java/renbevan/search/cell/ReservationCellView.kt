/*
 * Draws a full-width tappable card row with a caller-supplied icon slot at the start, an 8dp gap,
 * then one line of text that fills the remaining width. The background, border and click ripple
 * share a single corner radius, and the padding sits inside that clickable background.
 */
package renbevan.search.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun ReservationCellView(
    modifier: Modifier = Modifier,
    text: String,
    cellIcon: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
) {
    // One radius value is passed to both the border background and the ripple so the ripple's
    // rounded shape lines up with the card outline.
    val cornerRadius = 12.dp
    // Padding comes after the background and click modifiers, so the 20/14dp inset area is part of
    // the drawn card and also responds to taps.
    Row(
        modifier = modifier
            .backgroundWithBorder(
                cornerRadius = cornerRadius,
                background = AppTheme.colors.cardBackground,
                borderColor = AppTheme.colors.cardBorder
            )
            .roundedRippleClickable(
                shape = cornerRadius,
                onClick = onClick
            )
            .padding(horizontal = 20.dp, vertical = 14.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Runs in RowScope, so the icon content can use row modifiers such as weight or align.
        cellIcon()
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text all width left after the icon and spacer, keeping the icon at
        // its own size when the text is long.
        Text(
            text = text,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            modifier = Modifier.weight(1f)
        )
    }
}

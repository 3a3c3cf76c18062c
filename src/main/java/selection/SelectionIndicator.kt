package selection

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The round mark drawn over a card that can be picked: filled with a check when [state] is
 * Selected (or Partial), an empty ring otherwise; dimmed when Disabled. It takes no clicks itself.
 */
@Composable
fun SelectionIndicator(
    modifier: Modifier = Modifier,
    state: SelectionState,
) {
    val checked = state == SelectionState.Selected || state == SelectionState.Partial
    val alpha = if (state == SelectionState.Disabled) 0.4f else 1f
    Box(
        modifier = modifier
            .size(24.dp)
            .background(
                color = if (checked) AppTheme.colors.primary.copy(alpha = alpha) else Color.Black.copy(alpha = 0.2f * alpha),
                shape = CircleShape
            )
            .border(width = 1.5.dp, color = Color.White.copy(alpha = alpha), shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.onPrimary.copy(alpha = alpha)
            )
        }
    }
}

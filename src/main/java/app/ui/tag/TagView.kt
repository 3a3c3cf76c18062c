/*
 * Draws a short text label on a rounded tag background that is tappable only when an `onClick` is
 * supplied.
 */
package app.ui.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun TagView(
    modifier: Modifier = Modifier,
    tag: String,
    cornerRadius: Dp = 4.dp,
    onClick: (() -> Unit)? = null
) {
    // Background comes before the clickable and both use `cornerRadius`, so the ripple matches the
    // pill shape. Padding comes last, so the text sits inside the coloured area and the whole pill
    // takes taps.
    Text(
        modifier = modifier
            .background(color = AppTheme.colors.tagBackground, shape = RoundedCornerShape(cornerRadius))
            .then(if (onClick != null) Modifier.roundedRippleClickable(cornerRadius, onClick = onClick) else Modifier)
            .padding(start = 6.dp, end = 6.dp, top = 4.dp, bottom = 4.dp),
        text = tag,
        style = AppTheme.typography.tagLabel,
        color = AppTheme.colors.primaryText,
    )
}

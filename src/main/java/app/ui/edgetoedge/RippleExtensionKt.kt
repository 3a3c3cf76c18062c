package app.ui.edgetoedge

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.luminance

/**
 * This colour at the strength a press ripple needs: a light colour (luminance above 0.5) shows
 * faintly on a light surface, so it keeps 24% opacity; a dark one keeps 12%.
 */
fun Color.adjustForLuminance(): Color = copy(alpha = if (luminance() > 0.5f) 0.24f else 0.12f)

/** A click clipped to [shape], drawn with a ripple only when [rippled]. */
fun Modifier.rippleClickable(
    rippled: Boolean,
    shape: Shape,
    onClick: () -> Unit,
): Modifier = shapedClickable(shape = shape, showRipple = rippled, onClick = onClick)

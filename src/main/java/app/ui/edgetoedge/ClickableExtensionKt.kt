package app.ui.edgetoedge

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * Clips to [shape] and makes the area clickable, with a ripple drawn inside the shape ([bounded])
 * or spreading past it. With [showRipple] false the click shows no indication.
 */
fun Modifier.shapedClickable(
    shape: Shape,
    color: Color = Color.Unspecified,
    bounded: Boolean = true,
    showRipple: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = this
    .clip(shape)
    .clickable(
        interactionSource = null,
        indication = if (showRipple) ripple(bounded = bounded, color = color) else null,
        enabled = enabled,
        onClick = onClick
    )

/** [shapedClickable] with rounded corners of [radius]. */
fun Modifier.roundedRippleClickable(
    radius: Dp,
    color: Color = Color.Unspecified,
    bounded: Boolean = true,
    showRipple: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = shapedClickable(RoundedCornerShape(radius), color, bounded, showRipple, enabled, onClick)

/**
 * [roundedRippleClickable] for callers that name the radius `cornerRadius`; it takes only
 * [bounded] besides, so a call that names neither radius resolves here.
 */
fun Modifier.roundedRippleClickable(
    cornerRadius: Dp,
    bounded: Boolean = true,
    onClick: () -> Unit
): Modifier = shapedClickable(RoundedCornerShape(cornerRadius), Color.Unspecified, bounded, true, true, onClick)

/** [roundedRippleClickable] that also reacts to a long press with [onLongClick]. */
fun Modifier.roundedRippleClickable(
    radius: Dp,
    bounded: Boolean = true,
    onLongClick: () -> Unit,
    onClick: () -> Unit
): Modifier = this
    .clip(RoundedCornerShape(radius))
    .combinedClickable(
        interactionSource = null,
        indication = ripple(bounded = bounded),
        onLongClick = onLongClick,
        onClick = onClick
    )

/** [roundedRippleClickable] for callers that give the corner radius as `shape`. */
fun Modifier.roundedRippleClickable(
    shape: Dp,
    onClick: () -> Unit
): Modifier = shapedClickable(RoundedCornerShape(shape), Color.Unspecified, true, true, true, onClick)

/** [shapedClickable] under the rounded-ripple name, for callers that pass a shape. */
fun Modifier.roundedRippleClickable(
    shape: Shape,
    color: Color = Color.Unspecified,
    bounded: Boolean = true,
    showRipple: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = shapedClickable(shape, color, bounded, showRipple, enabled, onClick)

/** A ripple click clipped to rounded corners of [radius]. */
fun Modifier.rippleClickable(
    radius: Dp,
    color: Color = Color.Unspecified,
    bounded: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = shapedClickable(RoundedCornerShape(radius), color, bounded, true, enabled, onClick)

/** A ripple click clipped to [shape]. */
fun Modifier.rippleClickable(
    shape: Shape,
    color: Color = Color.Unspecified,
    bounded: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = shapedClickable(shape, color, bounded, true, enabled, onClick)

/**
 * A click with no indication, clipped to [shape] when [bounded] (unbounded leaves the area
 * unclipped).
 */
fun Modifier.clickableWithoutRipple(
    shape: Shape,
    bounded: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = (if (bounded) clip(shape) else this)
    .clickable(interactionSource = null, indication = null, enabled = enabled, onClick = onClick)

/** A click with no indication, clipped to rounded corners of [radius]. */
fun Modifier.clickableWithoutRipple(
    radius: Dp,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = clickableWithoutRipple(RoundedCornerShape(radius), true, enabled, onClick)

/** A click with no indication. */
fun Modifier.clickableWithoutRipple(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = clickable(interactionSource = null, indication = null, enabled = enabled, onClick = onClick)

/**
 * A ripple click clipped to rounded corners of [radius], outlined by a [borderWidth] line in the
 * theme's border colour along the same corners.
 */
fun Modifier.rippleClickableWithBorder(
    radius: Dp,
    borderWidth: Dp = 1.dp,
    onClick: () -> Unit
): Modifier = composed {
    border(borderWidth, AppTheme.colors.border, RoundedCornerShape(radius))
        .rippleClickable(radius, onClick = onClick)
}

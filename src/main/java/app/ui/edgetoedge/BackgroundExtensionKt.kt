package app.ui.edgetoedge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Clips to rounded corners of [radius] and fills with [backgroundColor]; with a [borderColor] a
 * [borderWidth] outline is drawn along the same corners.
 */
fun Modifier.roundedBackground(
    radius: Dp,
    backgroundColor: Color,
    borderColor: Color? = null,
    borderWidth: Dp = 1.dp,
): Modifier {
    val shape = RoundedCornerShape(radius)
    return this
        .clip(shape)
        .background(backgroundColor, shape)
        .then(if (borderColor != null) Modifier.border(borderWidth, borderColor, shape) else Modifier)
}

/** [roundedBackground] with the outline always drawn; [shape] is the corner radius. */
fun Modifier.borderedBackground(
    shape: Dp,
    backgroundColor: Color,
    borderWidth: Dp = 1.dp,
    borderColor: Color,
): Modifier = roundedBackground(shape, backgroundColor, borderColor, borderWidth)

/**
 * Fills [shape] with [backgroundColor] and, with a [borderColor], draws a [borderWidth] outline
 * along the same shape.
 */
fun Modifier.backgroundWithBorder(
    shape: Shape,
    backgroundColor: Color = Color.Transparent,
    borderColor: Color? = null,
    borderWidth: Dp = 1.dp,
): Modifier = this
    .clip(shape)
    .background(backgroundColor, shape)
    .then(if (borderColor != null) Modifier.border(borderWidth, borderColor, shape) else Modifier)

/** [backgroundWithBorder] with rounded corners of [radius]. */
fun Modifier.backgroundWithBorder(
    radius: Dp,
    backgroundColor: Color = Color.Transparent,
    borderColor: Color? = null,
    borderWidth: Dp = 1.dp,
): Modifier = backgroundWithBorder(RoundedCornerShape(radius), backgroundColor, borderColor, borderWidth)

/** Fills rounded corners of [radius] with [brush]. */
fun Modifier.backgroundWithRadius(
    radius: Dp,
    brush: Brush,
): Modifier = background(brush, RoundedCornerShape(radius))

/** [backgroundWithBorder] for callers that give the border width before the border colour. */
fun Modifier.backgroundWithBorder(
    shape: Shape,
    backgroundColor: Color,
    borderWidth: Dp,
    borderColor: Color,
): Modifier = backgroundWithBorder(shape, backgroundColor, borderColor, borderWidth)

/** Fills rounded corners of [shape] radius with [colorBrush]. */
fun Modifier.backgroundWithBrush(
    shape: Dp,
    colorBrush: Color,
): Modifier = backgroundWithBorder(RoundedCornerShape(shape), colorBrush)

/** [roundedBackground] of [cornerRadius] filled with [color] and outlined in [borderColor]. */
fun Modifier.roundedBox(
    cornerRadius: Dp,
    color: Color,
    borderColor: Color,
): Modifier = roundedBackground(cornerRadius, color, borderColor)

/** [backgroundWithBorder] for callers that name the corner radius `rounded` and the fill `color`. */
fun Modifier.backgroundWithBorder(
    rounded: Dp,
    color: Color,
    borderColor: Color? = null,
): Modifier = backgroundWithBorder(RoundedCornerShape(rounded), color, borderColor)

/** [backgroundWithBorder] for callers that name the corner radius `cornerRadius` and the fill `color`. */
fun Modifier.backgroundWithBorder(
    cornerRadius: Dp,
    color: Color,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
): Modifier = backgroundWithBorder(RoundedCornerShape(cornerRadius), color, borderColor, borderWidth)

/** [backgroundWithBorder] with rounded corners of [cornerRadius], for callers that name the fill `background`. */
fun Modifier.backgroundWithBorder(
    cornerRadius: Dp,
    background: Color,
    borderColor: Color,
): Modifier = backgroundWithBorder(RoundedCornerShape(cornerRadius), background, borderColor)

/** Rounded corners of [radius] filled with [background] and, with a [borderColor], outlined in it. */
/** [backgroundWithBorder] for colours given as ARGB ints (e.g. from Color.toArgb()). */
fun Modifier.backgroundWithBorder(
    cornerRadius: Dp,
    backgroundColor: Int,
    borderColor: Int,
): Modifier = backgroundWithBorder(RoundedCornerShape(cornerRadius), Color(backgroundColor), Color(borderColor))

fun Modifier.roundedBackgroundWithBorder(
    radius: Dp,
    background: Color,
    borderColor: Color? = null,
): Modifier = backgroundWithBorder(RoundedCornerShape(radius), background, borderColor)

/**
 * A left-to-right gradient from [startColor] to [endColor] (ARGB ints) filling rounded corners of
 * [cornerRadius].
 */
fun Modifier.roundedBackground(
    cornerRadius: Dp,
    startColor: Int,
    endColor: Int,
): Modifier = background(
    Brush.horizontalGradient(listOf(Color(startColor), Color(endColor))),
    RoundedCornerShape(cornerRadius)
)

package extensions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A 1dp [borderColor] outline with corners of [radius], filled with [backgroundColor] inside the
 * same corners (none by default).
 */
fun Modifier.roundedBorder(
    radius: Dp,
    borderColor: Color,
    backgroundColor: Color = Color.Transparent,
): Modifier = this
    .background(backgroundColor, RoundedCornerShape(radius))
    .border(1.dp, borderColor, RoundedCornerShape(radius))

/** A 1dp [color] outline following [shape], with nothing drawn inside. */
fun Modifier.roundedBorder(
    color: Color,
    shape: Shape,
): Modifier = this.border(1.dp, color, shape)

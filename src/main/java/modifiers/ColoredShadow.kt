package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * An elevation shadow of [elevation] drawn in [color] (the ambient part) and [spotColor] (the
 * key-light part), around [shape]. The content is not clipped to the shape.
 */
fun Modifier.coloredShadow(
    elevation: Dp,
    color: Color,
    spotColor: Color = color,
    shape: Shape = RectangleShape,
): Modifier = this.shadow(
    elevation = elevation,
    shape = shape,
    clip = false,
    ambientColor = color,
    spotColor = spotColor,
)

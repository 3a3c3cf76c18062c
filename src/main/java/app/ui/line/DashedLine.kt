/*
 * Draws one dashed line through the middle of the canvas, horizontally or vertically. DashedLine
 * only sizes the Canvas through its modifier, and drawDashes converts the Dp values to pixels
 * inside the draw scope.
 */
package app.ui.line

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import androidx.compose.foundation.gestures.Orientation

//경계선 (점선)
@Composable
fun DashedLine(
    modifier: Modifier = Modifier,
    color: Color = WaugTheme.colors.colorB40,
    strokeWidth: Dp = 3.dp,
    dashLength: Dp = 10.dp,
    gapLength: Dp = 8.dp,
    orientation: Orientation = Orientation.Horizontal,
) {
    Canvas(modifier = modifier) {
        drawDashes(dashLength, gapLength, orientation, color, strokeWidth)
    }
}

private fun DrawScope.drawDashes(
    dashLength: Dp,
    gapLength: Dp,
    orientation: Orientation,
    color: Color,
    strokeWidth: Dp,
) {
    // The intervals alternate dash then gap from phase 0. With the defaults that is 10dp on and
    // 8dp off, repeating every 18dp.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), 0f)
    // A horizontal line runs left to right at half the height, and a vertical one runs top to
    // bottom at half the width. The stroke is centered on that line.
    if (orientation == Orientation.Horizontal) {
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = strokeWidth.toPx(),
            pathEffect = pathEffect,
        )
    } else {
        drawLine(
            color = color,
            start = Offset(size.width / 2, 0f),
            end = Offset(size.width / 2, size.height),
            strokeWidth = strokeWidth.toPx(),
            pathEffect = pathEffect,
        )
    }
}

/*
 * Draws a vertical dashed line, centered horizontally in the canvas, as the column counterpart of
 * DashLine. VerticalDashLine hosts a Canvas whose draw lambda hands its DrawScope to
 * drawVerticalDashes. That function turns every Dp into pixels there, counts how many whole dashes
 * fit in the height, and stacks them downward from y = 0. The top dash, and any dash ending at the
 * bottom edge, are square-ended rects, while the dashes between them get rounded corners.
 */
package dashLine

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun VerticalDashLine(
    modifier: Modifier = Modifier,
    color: Color,
    dashLength: Dp,
    gapLength: Dp,
    strokeWidth: Dp,
    cornerRadius: Dp = 4.dp
) {
    Canvas(
        modifier = modifier,
        onDraw = {
            drawVerticalDashes(
                gapLength = gapLength,
                dashLength = dashLength,
                color = color,
                strokeWidth = strokeWidth,
                cornerRadius = cornerRadius,
                canvas = this
            )
        }
    )
}

fun drawVerticalDashes(
    gapLength: Dp,
    dashLength: Dp,
    color: Color,
    strokeWidth: Dp,
    cornerRadius: Dp,
    canvas: DrawScope
) = with(canvas) {
    val canvasWidth = canvas.size.width
    val canvasHeight = canvas.size.height
    // One gap is added to the height because the final dash has no gap after it, and toInt drops
    // the remainder. Height 62px, dash 8 and gap 4 give (62 + 4) / 12 = 5.5, so there are 5 dashes
    // at y = 0, 12, 24, 36 and 48, the last ending at 56 with 6px left empty.
    val dashCount =
        ((canvasHeight + gapLength.toPx()) / (dashLength.toPx() + gapLength.toPx())).toInt()

    var startY = 0f
    for (dash in 0 until dashCount) {
        val endY = startY + dashLength.toPx()

        // The first dash and a dash reaching the edge are plain rects, clipped to the canvas height
        if (dash == 0 || endY >= canvasHeight) {
            val x = (canvasWidth - strokeWidth.toPx()) / 2
            val height = (canvasHeight - startY).coerceAtMost(dashLength.toPx())
            canvas.drawRect(
                color = color,
                topLeft = Offset(x, startY),
                size = Size(strokeWidth.toPx(), height)
            )
        } else {
            val x = (canvasWidth - strokeWidth.toPx()) / 2
            canvas.drawRoundRect(
                color = color,
                topLeft = Offset(x, startY),
                size = Size(strokeWidth.toPx(), dashLength.toPx()),
                cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
            )
        }
        startY += dashLength.toPx() + gapLength.toPx()
    }
}

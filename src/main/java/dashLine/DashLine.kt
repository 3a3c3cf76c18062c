/*
 * Draws a horizontal dashed line, centered vertically, across whatever size the modifier gives the
 * canvas. DashLine hosts a Canvas whose draw lambda passes its DrawScope to drawHorizontalDashes.
 * That function converts every Dp argument to pixels in that scope, works out how many whole
 * dashes fit, and lays them out from x = 0 to the right. The first dash, and any dash ending at
 * the right edge, are square-ended rects, while the dashes between them get rounded corners.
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
fun DashLine(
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
            drawHorizontalDashes(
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

fun drawHorizontalDashes(
    gapLength: Dp,
    dashLength: Dp,
    color: Color,
    strokeWidth: Dp,
    cornerRadius: Dp,
    canvas: DrawScope
) = with(canvas) {
    val canvasWidth = canvas.size.width
    val canvasHeight = canvas.size.height
    // One gap is added to the width because the last dash needs no gap after it, and toInt drops
    // any partial dash. Width 100px, dash 10 and gap 5 give (100 + 5) / 15 = 7 dashes starting at
    // 0, 15 … 90, and the last one ends at exactly 100.
    val dashCount =
        ((canvasWidth + gapLength.toPx()) / (dashLength.toPx() + gapLength.toPx())).toInt()

    var startX = 0f
    for (dash in 0 until dashCount) {
        val endX = startX + dashLength.toPx()

        // The first dash and a dash reaching the edge are plain rects, clipped to the canvas width
        if (dash == 0 || endX >= canvasWidth) {
            val y = (canvasHeight - strokeWidth.toPx()) / 2
            val width = (canvasWidth - startX).coerceAtMost(dashLength.toPx())
            canvas.drawRect(
                color = color,
                topLeft = Offset(startX, y),
                size = Size(width, strokeWidth.toPx())
            )
        } else {
            val y = (canvasHeight - strokeWidth.toPx()) / 2
            canvas.drawRoundRect(
                color = color,
                topLeft = Offset(startX, y),
                size = Size(dashLength.toPx(), strokeWidth.toPx()),
                cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
            )
        }
        startX += dashLength.toPx() + gapLength.toPx()
    }
}

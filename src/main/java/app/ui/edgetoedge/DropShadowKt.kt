/*
 * Draws a blurred, offset shadow behind a composable: dropShadow hooks into drawBehind, and the
 * helper builds the shape's outline enlarged by spread, paints it with an optional blur mask and
 * shifts the canvas by the offsets.
 */
package app.ui.edgetoedge

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp

fun Modifier.dropShadow(
    shape: Shape,
    shadowColor: Color,
    blurRadius: Dp,
    offsetY: Dp,
    offsetX: Dp,
    spread: Dp
) = this.drawBehind {

    drawBlurredShadow(
        spread,
        shape,
        blurRadius,
        shadowColor,
        offsetX,
        offsetY,
    )
}

private fun DrawScope.drawBlurredShadow(
    spread: Dp,
    shape: Shape,
    blurRadius: Dp,
    shadowColor: Color,
    offsetX: Dp,
    offsetY: Dp
) {

    // Spread adds to width and height only, so the shadow grows right and down; e.g. 100x50 px
    // with 8 px spread gives 108x58.
    val shadowSize = Size(size.width + spread.toPx(), size.height + spread.toPx())
    val shadowOutline = shape.createOutline(shadowSize, layoutDirection, this)

    val paint = Paint()
    paint.color = shadowColor

    // A zero blur radius sets no mask filter, so the shadow is drawn with sharp edges.
    if (blurRadius.toPx() > 0) {
        paint
            .asFrameworkPaint()
            .maskFilter = android.graphics.BlurMaskFilter(
            blurRadius.toPx(),
            android.graphics.BlurMaskFilter.Blur.NORMAL
        )
    }

    drawIntoCanvas {
        // Save and restore keep the translation from affecting later drawing on this canvas.
        it.save()
        it.translate(offsetX.toPx(), offsetY.toPx())
        it.drawOutline(shadowOutline, paint)
        it.restore()
    }
}

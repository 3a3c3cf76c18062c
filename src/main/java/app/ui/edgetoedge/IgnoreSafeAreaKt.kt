package app.ui.edgetoedge

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints

/**
 * Lets the element reach under the system bars and cutouts: it is measured larger by the safe-drawing
 * insets on each side and placed shifted back by the left and top insets, so a parent that keeps
 * its content inside the safe area still gets a layer covering the whole screen. The element keeps
 * the size the parent gave it for the layout around it.
 */
@Composable
fun Modifier.ignoreSafeArea(): Modifier {
    val insets = WindowInsets.safeDrawing
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val left = insets.getLeft(density, layoutDirection)
    val top = insets.getTop(density)
    val right = insets.getRight(density, layoutDirection)
    val bottom = insets.getBottom(density)
    return this.layout { measurable, constraints ->
        // Only bounded sides can be widened; an unbounded side keeps its own measurement.
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth + left + right else null
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight + top + bottom else null
        val placeable = measurable.measure(
            Constraints(
                minWidth = width ?: constraints.minWidth,
                maxWidth = width ?: constraints.maxWidth,
                minHeight = height ?: constraints.minHeight,
                maxHeight = height ?: constraints.maxHeight,
            )
        )
        val layoutWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else placeable.width
        val layoutHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else placeable.height
        layout(layoutWidth, layoutHeight) {
            placeable.place(if (width != null) -left else 0, if (height != null) -top else 0)
        }
    }
}

package app.ui.edgetoedge

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density

/**
 * Gives every item that shares [stateBox] the width of the widest one measured so far: each item
 * reports its width, the box keeps the largest (starting from its first value, when set), and all
 * items are laid out at least that wide.
 */
fun Modifier.onWidthChanged(stateBox: StateBox, density: Density): Modifier {
    val minWidth = stateBox.value
    return this
        .onSizeChanged { size ->
            val width = with(density) { size.width.toDp() }
            val current = stateBox.value
            if (current == null || width > current) {
                stateBox.value = width
            }
        }
        .then(if (minWidth != null) Modifier.widthIn(min = minWidth) else Modifier)
}

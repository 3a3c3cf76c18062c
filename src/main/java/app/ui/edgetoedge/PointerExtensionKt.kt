package app.ui.edgetoedge

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Consumes every pointer event on this element, so nothing beneath it receives touches. */
fun Modifier.consumePointerEvents(): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            awaitPointerEvent().changes.forEach { it.consume() }
        }
    }
}

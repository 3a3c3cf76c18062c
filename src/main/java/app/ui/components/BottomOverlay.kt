package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import app.typography.AppTheme

/**
 * While [isLoading], dims the lower part of a map, where its cards and footer sit, and takes the
 * touches there so nothing under it is tapped before the new items arrive. Draws nothing otherwise.
 */
@Composable
fun BottomOverlay(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
) {
    if (isLoading) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight(0.3f)
                .background(AppTheme.colors.overlay)
                .pointerInput(Unit) {
                    // Consumes every gesture; the map and cards below get none while loading.
                    awaitPointerEventScope {
                        while (true) {
                            awaitPointerEvent().changes.forEach { it.consume() }
                        }
                    }
                }
        )
    }
}

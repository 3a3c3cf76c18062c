/*
 * Maps each scroll direction to a target alpha in a shared MutableFloatState. The button hides
 * while scrolling down inside the content and shows again when scrolling up or when the position
 * reaches either edge.
 */
package app.ui.utils

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only writes the alpha when it differs from the new target, so repeated identical directions
 * cause no state changes.
 */
internal class ScrollDirectionCollector(
    private val scrollState: ScrollState,
    private val alpha: MutableFloatState
): FlowCollector<ScrollDirection> {
    override suspend fun emit(value: ScrollDirection) {
        when (value) {
            ScrollDirection.DOWN -> {
                // Hiding needs a position strictly inside the content. At value 0 or at maxValue,
                // a downward delta leaves the button visible.
                if (scrollState.value > 0 && scrollState.value < scrollState.maxValue && alpha.floatValue != 0F) {
                    alpha.floatValue = 0F
                }
            }
            ScrollDirection.UP -> {
                if (alpha.floatValue != 1F) {
                    alpha.floatValue = 1F
                }
            }
            ScrollDirection.STATIONARY -> {
                // スクロールの位置が上端部と下端部以外のときは、そのまま。
                // 上端部と下端部のときは、表示する
                if ((scrollState.value == 0 || scrollState.value >= scrollState.maxValue) && alpha.floatValue != 1F) {
                    alpha.floatValue = 1F
                }
            }
        }
    }
}

/*
 * For every Unit event received, asks the grid to jump to its first item on the next layout,
 * without animation.
 */
package syberel

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

class ScrollResetCollector(
    private val listState: LazyGridState,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        listState.requestScrollToItem(index = 0)
    }
}

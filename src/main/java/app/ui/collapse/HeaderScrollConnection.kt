/*
 * Routes vertical pre-scroll into a separate ScrollState according to the current ToolbarState,
 * which is read fresh on every event through headerState before the nested child sees the delta.
 */
package app.ui.collapse

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class HeaderScrollConnection(
    private val scrollState: ScrollState,
    private val headerState: () -> ToolbarState,
) : NestedScrollConnection {
    /**
     * Each dispatching branch sends -available.y to scrollState and reports all of available.y as
     * consumed, so the child gets none of it. For example, in Expand a delta of -30 moves
     * scrollState by +30 and returns (0, -30). Expand takes only upward drags, Hiding takes both
     * directions, Hide takes only downward drags, and Empty takes nothing.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        when (headerState()) {
            ToolbarState.Expand -> {
                if (available.y < 0) { // 스크롤을 올림
                    scrollState.dispatchRawDelta(-1 * available.y)
                    Offset(0f, available.y)
                } else {
                    Offset.Zero
                }
            }
            ToolbarState.Hiding -> {
                scrollState.dispatchRawDelta(-1 * available.y)
                Offset(0f, available.y)
            }
            ToolbarState.Hide -> {
                if (available.y < 0) { // 스크롤을 올림
                    Offset.Zero
                } else {
                    scrollState.dispatchRawDelta(-1 * available.y)
                    Offset(0f, available.y)
                }
            }
            ToolbarState.Empty -> {
                Offset.Zero
            }
        }
}

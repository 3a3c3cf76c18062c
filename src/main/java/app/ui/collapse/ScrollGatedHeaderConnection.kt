/*
 * Works like HeaderScrollConnection except in Hide. There, scrollState is moved only while its
 * value is 0, and the reported consumption is what ScrollState actually took.
 */
package app.ui.collapse

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Hide 상태에서는 스크롤 위치가 0일 때만 ScrollState를 조작하는 NestedScrollConnection. */
class ScrollGatedHeaderConnection (
    private val scrollState: ScrollState,
    private val headerState: () -> ToolbarState,
) : NestedScrollConnection {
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
                // Once scrollState has moved off 0, Hide passes every delta through to the child
                // untouched.
                if (scrollState.value == 0) {
                    if (available.y < 0) { // 스크롤을 올림
                        Offset.Zero
                    } else {
                        // A downward pull of 40 dispatches -40. ScrollState clamps at its 0
                        // minimum, so consumed is 0 and Offset(0, -0) leaves the full 40 to the
                        // child. HeaderScrollConnection, by contrast, claims all of it.
                        val consumed = scrollState.dispatchRawDelta(-1 * available.y)
                        Offset(0f, -consumed)
                    }
                } else {
                    Offset.Zero
                }
            }
            ToolbarState.Empty -> {
                Offset.Zero
            }
        }
}

/*
 * Jumps the list to index 0 without animation.
 */
package accommodation.detail.flows

import androidx.compose.foundation.lazy.LazyListState

suspend fun LazyListState.scrollToStart() {
    scrollToItem(0)
}

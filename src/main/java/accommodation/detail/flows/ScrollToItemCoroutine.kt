/*
 * Scrolls to the position of the tab at key 1; without that entry it does nothing and returns
 * null.
 */
package accommodation.detail.flows

import androidx.compose.foundation.lazy.LazyListState
import app.activity.detail.ActivityDetailTab

suspend fun LazyListState.scrollToItem(
    tabs: Map<Int, ActivityDetailTab>,
) = tabs[1]?.let {
    scrollToItem(it.position)
}

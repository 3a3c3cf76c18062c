/*
 * Shows a collapsible tab row for a scrolling detail screen. The row appears only once scrolling
 * reaches the last tab's section. The highlighted tab follows the scroll offset, and tapping a tab
 * animates the scroll to that tab's position. The row's measured height is kept locally, used by
 * the visibility check and reported through onTabHeight.
 */
package activity.details.views2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import app.activity.detail.ActivityDetailTab
import designsystem.scrollabletabrow.scrollableTabRowView
import kotlinx.coroutines.launch

@Composable
internal fun ActivityDetailTabView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    tabItems: Map<Int, ActivityDetailTab>,
    onTabHeight: ((Int) -> Unit),
) {
    val coroutineScope = rememberCoroutineScope()
    // Holds the tab row's last measured height in pixels; it stays 0 until the row is first laid
    // out, so visibility is first judged against the raw section position.
    val scrollValue = remember { mutableIntStateOf(0) }
    // Visible once the last tab's section, offset by the tab row height, has been scrolled to.
    val isNearScroll by remember(tabItems) {
        derivedStateOf {
            // Calling last() on an empty map throws, and runCatching turns that into null, so with
            // no tabs the row stays hidden.
            runCatching {
                tabItems[tabItems.keys.last()]
            }.getOrNull()
                ?.run { (position - scrollValue.intValue) <= scrollState.value }
                ?: false
        }
    }
    val selectedTabIndex by remember(tabItems) {
        derivedStateOf {
            var selectedIndex = 0
            // Keeps the last index whose position is at or below the scroll offset, which assumes
            // positions rise in map order; e.g. positions 0, 800, 1600 at scroll 1000 select index
            // 1, and if none qualifies index 0 remains.
            tabItems.values.map { it.position }.forEachIndexed { index, position ->
                if (position <= scrollState.value) {
                    selectedIndex = index
                }
            }
            selectedIndex
        }
    }
    AnimatedVisibility(
        visible = isNearScroll,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        scrollableTabRowView(
            modifier = modifier
                .fillMaxWidth()
                .onSizeChanged {
                    // Storing the height in state also makes isNearScroll re-evaluate when the row
                    // resizes.
                    scrollValue.intValue = it.height
                    onTabHeight(scrollValue.intValue)
                },
            selectedTabIndex = selectedTabIndex,
            tabNames = tabItems.values.map { it.title },
            onClick = {
                coroutineScope.launch {
                    // The clicked index maps back to a key through the map's iteration order, the
                    // same order used for tabNames.
                    tabItems[tabItems.keys.toList()[it]]?.run {
                        scrollState.animateScrollTo(position)
                    }
                }
            },
        )
    }
}

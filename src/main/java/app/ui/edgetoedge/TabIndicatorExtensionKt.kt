package app.ui.edgetoedge

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp

/** Places a tab indicator under the whole of [currentTabPosition], sliding when the tab changes. */
fun Modifier.tabIndicatorWidth(currentTabPosition: TabPosition): Modifier =
    tabIndicatorOffset(currentTabPosition, currentTabPosition.width)

/**
 * Places a tab indicator [tabWidth] wide, centred under [currentTabPosition]; its position and width
 * animate when the selected tab or the width changes.
 */
fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition, tabWidth: Dp): Modifier = composed {
    val indicatorWidth by animateDpAsState(
        targetValue = tabWidth,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
        label = "tabIndicatorWidth",
    )
    val indicatorOffset by animateDpAsState(
        targetValue = currentTabPosition.left + (currentTabPosition.width - tabWidth) / 2,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
        label = "tabIndicatorOffset",
    )
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}

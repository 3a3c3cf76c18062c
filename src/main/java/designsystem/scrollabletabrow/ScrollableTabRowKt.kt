/*
 * Draws a horizontally scrolling row of text tabs with an underline indicator beneath it, driven
 * either by a PagerState or by a caller-supplied selected index. The pager variant maps the
 * current page to the selected index and turns tab clicks into animated page changes. The view
 * variant owns two scroll states and a per-tab width list. The tabs fill that list as they lay
 * out, and the indicator reads it to size and place the underline. The indicator scrolls in its
 * own container whose position is copied from the tab row's, and every measured width bumps a
 * counter that reruns the scroll-into-view effect.
 */
package designsystem.scrollabletabrow

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.typography.AppTheme
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import app.ui.edgetoedge.rippleClickable

/**
 * Pager-bound variant: the selected tab follows pagerState.currentPage, and a click starts an
 * animated scroll to that page in a coroutine scope tied to this composition.
 */
@Composable
public fun scrollableTabRowWithPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabNames: List<String>,
    tabPaddingHorizontal: Dp = 16.dp,
    indicatorColor: Color = AppTheme.colors.line.primary,
    indicatorHeight: Dp = 2.dp,
    dividerColor: Color = AppTheme.colors.line.secondary,
    selectedTabColor: Color = AppTheme.semanticColors.text.emphasis,
    unselectedTabColor: Color = AppTheme.semanticColors.text.primary,
    textStyle: TextStyle = AppTheme.typography.body,
) {
    val coroutineScope = rememberCoroutineScope()
    // Reading currentPage through derivedStateOf means only a change of page number recomposes
    // here, not every scroll frame of the pager.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    scrollableTabRowView(
        modifier = modifier,
        selectedTabIndex = currentPage,
        tabNames = tabNames,
        tabPaddingHorizontal = tabPaddingHorizontal,
        indicatorColor = indicatorColor,
        indicatorHeight = indicatorHeight,
        dividerColor = dividerColor,
        selectedTabColor = selectedTabColor,
        unselectedTabColor = unselectedTabColor,
        textStyle = textStyle,
        onClick = { index ->
            coroutineScope.launch {
                // animateScrollToPage suspends until the animation ends, so it must run inside the
                // launched coroutine rather than in the click callback itself.
                pagerState.animateScrollToPage(index)
            }
        },
    )
}

/**
 * Selection is owned by the caller. selectedTabIndex must be a valid index into tabNames, because
 * it indexes tabWidths directly here and in indicatorView.
 */
@Composable
public fun scrollableTabRowView(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int,
    tabNames: List<String>,
    tabPaddingHorizontal: Dp = 16.dp,
    indicatorColor: Color = AppTheme.colors.line.primary,
    indicatorHeight: Dp = 2.dp,
    dividerColor: Color = AppTheme.colors.line.secondary,
    selectedTabColor: Color = AppTheme.semanticColors.text.emphasis,
    unselectedTabColor: Color = AppTheme.semanticColors.text.primary,
    textStyle: TextStyle = AppTheme.typography.body,
    onClick: (Int) -> Unit,
) {
    // With no tabs nothing is drawn, since the code below would index an empty width list.
    if (tabNames.isEmpty()) {
        return
    }
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val scrollState = rememberScrollState()
    val indicatorScrollState = rememberScrollState()
    // Mirrors the tab row's scroll value as state so the effect below is keyed on each scroll
    // change.
    val scrollOffset by remember { derivedStateOf { scrollState.value } }

    // The indicator row follows the scroll position of the tab row.
    KeyedLaunchedEffect(scrollOffset) {
        indicatorScrollState.scrollTo(scrollOffset)
    }

    // Full content width of the tab row, including its horizontal padding. indicatorView uses it
    // so both scroll containers have the same scroll range.
    var rowWidth by retain { mutableStateOf(0.dp) }
    // One width per tab, starting as Dp.Unspecified so each Text first sizes itself. The list is
    // rebuilt whenever tabNames changes.
    val tabWidths = remember(tabNames) {
        mutableStateListOf<Dp>().apply {
            repeat(tabNames.size) {
                add(Dp.Unspecified)
            }
        }
    }
    // Incremented on every tab measurement purely to rerun the scroll effect once real widths are
    // known.
    var measureVersion by retain { mutableIntStateOf(0) }

    // Brings the selected tab into view: the last tab scrolls to the end, any other is centred on screen.
    KeyedLaunchedEffect(selectedTabIndex, measureVersion) {
        if (selectedTabIndex == tabNames.lastIndex) {
            val selectedWidth = tabWidths[selectedTabIndex]
            // Start of the last tab plus its width is the row's far end. For widths 80, 100 and 60
            // that is 180 + 60 = 240, and clamping to maxValue scrolls fully to the end.
            val startOffset = tabWidths.take(selectedTabIndex).fold(0.dp) { acc, width -> acc + width }
            val target = with(density) { (startOffset.toPx() + selectedWidth.toPx()).toInt() }
            scrollState.scrollTo(target.coerceIn(0, scrollState.maxValue))
        } else {
            val selectedWidth = tabWidths[selectedTabIndex]
            val screenWidth = configuration.screenWidthDp.dp
            // The offset sums the widths of earlier tabs and ignores the row's horizontal padding.
            val startOffset = tabWidths.take(selectedTabIndex).fold(0.dp) { acc, width -> acc + width }
            // Centres the tab's midpoint on the screen. At density 1 with widths 80, 100 and 60,
            // selecting index 1 on a 360dp screen gives 80 + 50 − 180 = −50, which clamps to 0.
            val target = with(density) {
                (startOffset.toPx() + selectedWidth.toPx() / 2 - screenWidth.toPx() / 2).toInt()
            }
            scrollState.scrollTo(target.coerceIn(0, scrollState.maxValue))
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.backgrounds.surface),
    ) {
        tabsView(
            scrollState = scrollState,
            selectedTabIndex = selectedTabIndex,
            tabNames = tabNames,
            tabWidths = tabWidths,
            tabPaddingHorizontal = tabPaddingHorizontal,
            textStyle = textStyle,
            unselectedTabColor = unselectedTabColor,
            selectedTabColor = selectedTabColor,
            onWidthChanged = { width ->
                rowWidth = width
            },
            onTabWidthMeasured = { index, width ->
                tabWidths[index] = width
                measureVersion++
            },
            onTabClick = onClick,
        )
        indicatorView(
            scrollState = indicatorScrollState,
            selectedTabIndex = selectedTabIndex,
            width = rowWidth,
            tabWidths = tabWidths,
            tabPaddingHorizontal = tabPaddingHorizontal,
            dividerColor = dividerColor,
            indicatorColor = indicatorColor,
            indicatorHeight = indicatorHeight,
        )
    }
}

/**
 * Lays out one clickable, centred Text per tab in a scrolling row and reports both the row's
 * content width and each tab's measured width.
 */
@Composable
private fun tabsView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    selectedTabIndex: Int,
    tabNames: List<String>,
    tabWidths: List<Dp>,
    tabPaddingHorizontal: Dp,
    textStyle: TextStyle,
    unselectedTabColor: Color,
    selectedTabColor: Color,
    onWidthChanged: (Dp) -> Unit,
    onTabWidthMeasured: (Int, Dp) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    val density = LocalDensity.current
    // Because onSizeChanged comes after horizontalScroll, it sees the unbounded content width
    // rather than the viewport width.
    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .onSizeChanged { size ->
                onWidthChanged(with(density) { size.width.toDp() })
            }
            .padding(horizontal = tabPaddingHorizontal),
    ) {
        tabNames.forEachIndexed { index, tabName ->
            Text(
                text = tabName,
                modifier = Modifier
                    .onSizeChanged { size ->
                        // Tabs are never narrower than 60dp.
                        val width = with(density) { size.width.toDp() }
                        // This callback sits outside the width modifier, so it reports the
                        // constrained size including the 8dp padding. A 40dp tab is stored as
                        // 60dp, then laid out at 60dp and reports 60dp again, so the value
                        // settles.
                        onTabWidthMeasured(index, if (width < 60.dp) 60.dp else width)
                    }
                    .width(tabWidths[index])
                    .rippleClickable(
                        radius = 0.dp,
                        bounded = false,
                        onClick = { onTabClick(index) },
                    )
                    .padding(horizontal = 8.dp, vertical = 18.dp),
                color = if (index == selectedTabIndex) selectedTabColor else unselectedTabColor,
                textAlign = TextAlign.Center,
                style = textStyle,
            )
        }
    }
}

/**
 * Draws a fixed 1dp divider with an animated underline above it, in a separate scroll container
 * kept in step with the tabs.
 */
@Composable
private fun indicatorView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    selectedTabIndex: Int,
    width: Dp,
    tabWidths: List<Dp>,
    tabPaddingHorizontal: Dp,
    dividerColor: Color,
    indicatorColor: Color,
    indicatorHeight: Dp,
) {
    // The underline width animates towards the selected tab's stored width.
    val indicatorWidth by animateDpAsState(
        targetValue = tabWidths[selectedTabIndex],
        label = "indicatorWidth",
    )
    // The offset animates towards the sum of the widths of all tabs before the selected one.
    val indicatorOffset by animateDpAsState(
        targetValue = tabWidths.take(selectedTabIndex).fold(0.dp) { acc, tabWidth -> acc + tabWidth },
        label = "indicatorOffset",
    )
    Box(modifier = modifier) {
        // The divider sits outside the scrolling box, so it stays still and spans the full width.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor),
        )
        // Fixing the content width to rowWidth gives this container the same maxValue as the tab
        // row, so copied scroll values line up.
        Box(
            modifier = modifier
                .horizontalScroll(scrollState)
                .width(width)
                // Drags are consumed so the indicator row only moves with the tab row.
                .pointerInput(Unit) {
                    detectDragGestures { change, _ ->
                        change.consume()
                    }
                }
                .padding(horizontal = tabPaddingHorizontal),
        ) {
            // The start padding places the underline at the tab's offset, inside the same
            // horizontal padding the tab row uses, so it sits directly under the selected tab.
            Box(
                modifier = Modifier
                    .padding(start = indicatorOffset)
                    .align(Alignment.TopStart)
                    .width(indicatorWidth)
                    .height(indicatorHeight)
                    .background(indicatorColor),
            )
        }
    }
}

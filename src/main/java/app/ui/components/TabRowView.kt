/*
 * Draws a row of titled tabs with an underline indicator under the selected one. The index-based
 * overload takes the selected index and reports clicks through a callback. The pager overload
 * reads the current page from a PagerState, turns a tab click into an animated scroll, and
 * forwards everything to the index-based overload. TabRowWithPager picks between that pager
 * version and a scrollable one. When the indicator should cover only the label, it reads per-tab
 * text widths that each Text records into shared snapshot state during layout.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Divider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.tabIndicatorOffset
import app.ui.edgetoedge.tabIndicatorWidth
import app.ui.wrapper.ContentWrapper
import kotlinx.coroutines.launch

/**
 * selectedTabIndex is expected to lie within the range of titles, because the indicator indexes
 * tabPositions with it directly.
 */
@Composable
fun TabRowView(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int,
    titles: List<String>,
    indicatorColor: Color = AppTheme.semanticColors.tab.indicator,
    indicatorHeight: Dp = 2.dp,
    dividerColor: Color = AppTheme.semanticColors.tab.divider,
    selectedLabelColor: Color = AppTheme.semanticColors.tabLabel.selected,
    unselectedLabelColor: Color = AppTheme.semanticColors.tabLabel.unselected,
    tabTextStyle: TextStyle = AppTheme.typography.tab,
    fillIndicatorToTab: Boolean = true,
    onClick: (Int) -> Unit,
) {
    // Used to convert the pixel width reported by text layout into Dp for tabWidths.
    val density = LocalDensity.current
    // Measured text width of each tab, used when the indicator does not fill the whole tab
    val tabWidths =
        remember {
            // Sized from the first titles list; onTextLayout appends entries for tabs added
            // later. Entries stay 0.dp until their text is first laid out.
            mutableStateListOf<Dp>().apply {
                // With three titles, the first composition starts from the list [0.dp, 0.dp,
                // 0.dp].
                repeat(titles.size) {
                    add(0.dp)
                }
            }
        }

    ContentWrapper {
        // The same selectedTabIndex places the indicator and sets each Tab's selected flag and
        // label colour, so the highlight and the underline always agree.
        androidx.compose.material3.TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier.fillMaxWidth(),
            indicator = { tabPositions ->
                if (fillIndicatorToTab) {
                    // The whole TabPosition goes to tabIndicatorWidth here, so the measured text
                    // widths are not used.
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorWidth(tabPositions[selectedTabIndex]),
                        height = indicatorHeight,
                        color = indicatorColor,
                    )
                } else {
                    // getOrElse returns 0.dp when the list has no entry yet for this index.
                    // Because tabWidths is snapshot state, the width written later in onTextLayout
                    // causes the indicator to be composed again with the real value.
                    TabRowDefaults.Indicator(
                        modifier =
                            Modifier.tabIndicatorOffset(
                                currentTabPosition = tabPositions[selectedTabIndex],
                                tabWidth = tabWidths.getOrElse(selectedTabIndex) { 0.dp },
                            ),
                        height = indicatorHeight,
                        color = indicatorColor,
                    )
                }
            },
            divider = {
                Divider(color = dividerColor)
            },
        ) {
            // Each title becomes one Tab, and its position in titles is the index passed to
            // onClick.
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = { onClick(index) },
                    modifier = Modifier.background(AppTheme.colors.tabBackground),
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        // The recorded width is only the laid-out text's own width: it excludes
                        // the Row's 8.dp side padding and the tab's full width. For example, a
                        // label 150 px wide at density 2.0 is stored as 75.dp.
                        Text(
                            text = title,
                            modifier = Modifier.padding(vertical = 12.dp),
                            color = if (selectedTabIndex == index) selectedLabelColor else unselectedLabelColor,
                            onTextLayout = {
                                while (tabWidths.size <= index) tabWidths.add(0.dp)
                                tabWidths[index] = with(density) { it.size.width.toDp() }
                            },
                            style = tabTextStyle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * This overload has no onClick parameter: the pager's current page drives the selection, and
 * clicks go to the pager.
 */
@Composable
fun TabRowView(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    titles: List<String>,
    indicatorColor: Color = AppTheme.semanticColors.tab.indicator,
    indicatorHeight: Dp = 2.dp,
    dividerColor: Color = AppTheme.semanticColors.tab.divider,
    selectedLabelColor: Color = AppTheme.semanticColors.tabLabel.selected,
    unselectedLabelColor: Color = AppTheme.semanticColors.tabLabel.unselected,
    tabTextStyle: TextStyle = AppTheme.typography.tab,
    fillIndicatorToTab: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    // Reading value below makes this composable follow page changes. derivedStateOf only signals
    // when currentPage itself changes, not on every scroll offset.
    val currentPageState = remember { derivedStateOf { pagerState.currentPage } }
    val selectedIndex = currentPageState.value
    // Keyed on scope and pagerState, so the same lambda is reused until one of them changes. A
    // click only starts the scroll, and the highlighted tab follows once currentPage changes.
    val onClick: (Int) -> Unit =
        remember(scope, pagerState) {
            { index: Int ->
                scope.launch { pagerState.animateScrollToPage(index) }
            }
        }

    // Every styling argument is passed through unchanged.
    TabRowView(
        modifier = modifier,
        selectedTabIndex = selectedIndex,
        titles = titles,
        indicatorColor = indicatorColor,
        indicatorHeight = indicatorHeight,
        dividerColor = dividerColor,
        selectedLabelColor = selectedLabelColor,
        unselectedLabelColor = unselectedLabelColor,
        tabTextStyle = tabTextStyle,
        fillIndicatorToTab = fillIndicatorToTab,
        onClick = onClick
    )
}

/** The pager-driven [TabRowView] with the default look, for screens that pass their tab titles. */
@Composable
fun TabRowWithPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabTitles: List<String>,
    isScrollable: Boolean = false,
) {
    // A scrollable row keeps each tab at its own width, for titles that may not fit side by side.
    if (isScrollable) {
        designsystem.scrollabletabrow.scrollableTabRowWithPager(modifier = modifier, pagerState = pagerState, tabNames = tabTitles)
    } else {
        TabRowView(modifier = modifier, pagerState = pagerState, titles = tabTitles)
    }
}

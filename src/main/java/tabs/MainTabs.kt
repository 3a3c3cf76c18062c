package tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.tabs.MainTabRow

/**
 * A row of text tabs, one per label of [mainTabsTab], with [selectedIndex] selected; a tap reports
 * the tab's index to [onTabSelected].
 */
@Composable
fun MainTabs(
    modifier: Modifier = Modifier,
    mainTabsTab: List<String>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
) {
    MainTabRow(
        modifier = modifier,
        tabs = mainTabsTab,
        selectedTab = selectedIndex,
        onClickTab = onTabSelected,
    )
}

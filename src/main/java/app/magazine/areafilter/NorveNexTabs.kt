/*
 * Shows one scrollable tab per filter category inside a full-width column and reports each tap as
 * the tapped tab's index. Selection is owned by the caller: selectedIndex is only read here, so
 * the highlighted tab changes only when the caller passes a new value.
 */
package app.magazine.areafilter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import designsystem.scrollabletabrow.scrollableTabRowView
import magazine.area.filter.MagazineAreaFilterViewData

@Composable
fun MagazineAreaFilterCategoriesTabsView(
    modifier: Modifier = Modifier,
    categories: List<MagazineAreaFilterViewData>,
    selectedIndex: Int,
    onClickCategory: (Int) -> Unit,
) {
    // Renders nothing, not even the column, when there are no categories.
    if (categories.isEmpty()) return

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val categoryNames = categories.map { it.name }
        scrollableTabRowView(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedIndex,
            tabNames = categoryNames,
            onClick = { index ->
                onClickCategory(index)
            }
        )
    }
}

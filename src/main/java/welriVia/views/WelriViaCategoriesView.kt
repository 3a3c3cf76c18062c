/*
 * Shows a two-level category picker: a scrollable tab row of top-level categories and, beneath it,
 * an animated row of chips for the selected category's children. Two integer states hold the
 * selected tab and the selected chip. The click helpers update these states and report the choice
 * through the callbacks. Choosing a new tab resets the chip selection to 0, and chip 0 reports the
 * parent category's id rather than a child's. Clicking the tab or chip that is already selected
 * changes nothing and fires no callback.
 */
package welriVia.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.nearby.WelriViaCategoriesViewData
import app.nearby.WelriViaCategoriesViewData.Category
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import designsystem.scrollabletabrow.scrollableTabRowView
import kotlinx.coroutines.launch
import norrator.LazyRowViewIndexed
import app.typography.AppTheme

@Composable
public fun categoriesView(modifier: Modifier=Modifier, viewData: WelriViaCategoriesViewData, onClickAllCategory: () -> Unit, onClickCategory: (Long) -> Unit) {
    val categories = viewData.categories
    // Returning early keeps the categories[selectedIndex] lookups below from indexing an empty
    // list.
    if (categories.isEmpty()) return

    // Both states are keyed on viewData, so new data resets the selection to the first tab and the
    // first chip.
    var selectedIndex = remember(viewData) { mutableIntStateOf(0) }
    val lastSelectedIndex = remember(viewData) { mutableIntStateOf(0) }
    val titles = categories.map{ it.name }
    
    Column(modifier.fillMaxWidth()) {
        scrollableTabRowView(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedIndex.intValue,
            tabNames = titles,
            onClick = { index ->
                selectCategory(onClickAllCategory, onClickCategory, categories, selectedIndex, lastSelectedIndex, index)
            },
        )
        
        // When the selected category has no children, the chip row collapses instead of showing an
        // empty strip.
        AnimatedVisibility(
            visible = categories[selectedIndex.intValue].child.isNotEmpty(),
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            val subCategories = categories[selectedIndex.intValue].child
            subCategoriesView(
                list = subCategories,
                selectedIndex = lastSelectedIndex.intValue,
                onClick = { index ->
                    selectSubCategory(onClickCategory, categories, lastSelectedIndex, selectedIndex, index)
                },
            )
        }
    }
}

private fun selectCategory(
    onClickAllCategory: () -> Unit,
    onClickCategory: (Long) -> Unit,
    categories: List<Category>,
    selectedIndex: MutableIntState,
    lastSelectedIndex: MutableIntState,
    index: Int
) {
    // The guard keeps a repeated tap on the current tab from firing the callback again and from
    // resetting the chosen chip.
    if (selectedIndex.intValue == index) return
    
    selectedIndex.intValue = index
    // The chip index from the previous category is cleared so it cannot point into the new one's
    // children. For example, tab 2 with chip 3 selected, then tab 1, leaves chip 0 highlighted.
    lastSelectedIndex.intValue = 0
    
    // The first tab stands for all categories
    if (index == 0) {
        onClickAllCategory()
    } else {
        // Tab index i maps directly to categories[i], so the tabs and the list must stay in the
        // same order.
        onClickCategory(categories[index].id)
    }
}

private fun selectSubCategory(
    onClickCategory: (Long) -> Unit,
    categories: List<Category>,
    lastSelectedIndex: MutableIntState,
    selectedIndex: MutableIntState,
    index: Int
) {
    if (lastSelectedIndex.intValue == index) return
    
    lastSelectedIndex.intValue = index
    // The first sub-category stands for the whole selected category
    if (index == 0) {
        // Chip 0 reports the parent's id, not child[0].id. With tab 2 selected, chip 0 sends
        // categories[2].id.
        onClickCategory(categories[selectedIndex.intValue].id)
    } else {
        // With tab 2 and chip 3, this sends categories[2].child[3].id.
        onClickCategory(categories[selectedIndex.intValue].child[index].id)
    }
}

@Composable
private fun subCategoriesView(modifier: Modifier=Modifier, list: List<Category>, selectedIndex: Int, onClick: (Int) -> Unit) {
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    
    // Keyed on Unit, this runs once each time the row enters composition, such as when
    // AnimatedVisibility shows it. It scrolls to the chip that was selected at that moment and
    // does not follow later selection changes.
    LaunchedEffect(Unit) {
        scope.launch {
            listState.scrollToItem(selectedIndex)
        }
    }
    
    LazyRowViewIndexed(
        modifier.fillMaxWidth().background(AppTheme.colors.background),
        listState,
        list,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) { index, subCategory, _ ->
        val borderRadius = 8.dp
        // selectedIndex here is the chip index passed in from lastSelectedIndex, not the tab
        // index.
        val background = if (index == selectedIndex) AppTheme.semanticColors.fill.selected else AppTheme.semanticColors.fill.unselected
        val border = if (index == selectedIndex) AppTheme.semanticColors.border.selected else AppTheme.semanticColors.border.unselected
        Text(
            subCategory.name,
            Modifier
                .roundedBackground(borderRadius, background, borderColor = border)
                .roundedRippleClickable(borderRadius, onClick = { onClick(index) })
                .padding(12.dp),
            color = if (index == selectedIndex) AppTheme.semanticColors.text.selected else AppTheme.semanticColors.text.unselected,
            style = AppTheme.typography.label,
        )
        // The spacer goes only between chips, so no gap follows the last one.
        if (index < list.size - 1) {
            Spacer(Modifier.width(10.dp))
        }
    }
}

/*
 * Shows a two-level category picker: a tab row of main categories and, below it, an animated,
 * horizontally scrolling row of sub-category chips for the chosen main category. SybeRelTabsView
 * works out which main and sub index to highlight from one selected id and passes the sub index
 * and list to SubCategoriesView. Clicks go back to the caller through two callbacks, and index 0
 * is reported as null instead of an id. SubCategoriesView scrolls the highlighted chip toward the
 * middle of the row each time its selected index changes.
 */
package app.areas.categories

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import area2.SybeRelViewData
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.rippleClickable
import app.ui.lazy.IndexedLazyRow
import app.ui.components.TabRowView as TextTabRow
import kotlinx.coroutines.launch

@Composable
fun SybeRelTabsView(
    modifier: Modifier = Modifier,
    categories: List<SybeRelViewData.Category>,
    selectedCategoryId: Long?,
    onClickMainCategory: (Long?) -> Unit,
    onClickSubCategory: (Long?) -> Unit
) {
    // Returning early on an empty list means categories[selectedMainCategoryIndex] further down
    // always has an element to read.
    if (categories.isEmpty()) return
    // These are plain locals, not remembered state, so they are worked out again from
    // selectedCategoryId on every recomposition and stay 0 when the id is null or matches nothing.
    var selectedMainCategoryIndex = 0
    var selectedSubCategoryIndex = 0
    // A match on a main id selects that main and sub 0, and a match on a sub id selects both. For
    // example, an id equal to the second sub of the third main gives main 2, sub 1. If several
    // entries match, the last one in list order wins.
    categories.forEachIndexed { mainIndex, mainCategory ->
        if (selectedCategoryId != null && mainCategory.id == selectedCategoryId) {
            selectedMainCategoryIndex = mainIndex
            selectedSubCategoryIndex = 0
        } else {
            mainCategory.subCategories.forEachIndexed { subIndex, subCategory ->
                if (selectedCategoryId != null && subCategory.id == selectedCategoryId) {
                    selectedMainCategoryIndex = mainIndex
                    selectedSubCategoryIndex = subIndex
                }
            }
        }
    }
    Column(modifier = modifier.fillMaxWidth()) {
        TextTabRow(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedMainCategoryIndex,
            titles = categories.map { it.name },
            onClick = { index ->
                if (selectedMainCategoryIndex != index) {
                    // The guard above makes a click on the tab that is already selected do
                    // nothing. A new main tab also resets the sub selection to its first chip.
                    selectedMainCategoryIndex = index
                    selectedSubCategoryIndex = 0
                    if (index == 0) {
                        onClickMainCategory(null)
                    } else {
                        onClickMainCategory(categories[index].id)
                    }
                }
            }
        )
        // The chip row only shows when the selected main category has sub-categories, and it
        // expands or shrinks vertically as that changes.
        AnimatedVisibility(
            visible = categories[selectedMainCategoryIndex].subCategories.isNotEmpty(),
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            SubCategoriesView(
                selectedIndex = selectedSubCategoryIndex,
                subCategories = categories[selectedMainCategoryIndex].subCategories,
                onSubCategorySelected = { index ->
                    if (selectedSubCategoryIndex != index) {
                        selectedSubCategoryIndex = index
                        if (index == 0) {
                            onClickSubCategory(null)
                        } else {
                            // The id is read from the sub-categories of the current main category,
                            // using the same index the chip reported.
                            onClickSubCategory(categories[selectedMainCategoryIndex].subCategories[index].id)
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun SubCategoriesView(
    modifier: Modifier = Modifier,
    subCategories: List<SybeRelViewData.Category>,
    selectedIndex: Int,
    onSubCategorySelected: (Int) -> Unit
) {
    // The scope and list state are remembered, so the scroll position lasts across recompositions
    // and the effect below can drive it.
    val scope = rememberCoroutineScope()
    val scrollState = rememberLazyListState()
    // Scrolls so that the selected item sits in the middle of the row.
    LaunchedEffect(selectedIndex) {
        scope.launch {
            // This is null when the selected chip is not laid out on screen right now. The width
            // then falls back to 100.
            val itemInfo = scrollState
                .layoutInfo
                .visibleItemsInfo
                .find { it.index == selectedIndex }
            val parentInfo = scrollState.layoutInfo
            val parentRenderWidth = parentInfo.viewportEndOffset - parentInfo.viewportStartOffset
            // With a 400 px viewport and a 120 px chip, this gives (400 - 120) / 2 = 140. Passing
            // -140 as the offset moves the chip 140 px in from the start edge, which leaves equal
            // space on each side.
            val scrollPosition = (parentRenderWidth - (itemInfo?.size ?: 100)) / 2
            scrollState.animateScrollToItem(index = selectedIndex, scrollOffset = -scrollPosition)
        }
    }
    // The row uses scrollState, which is the same state the effect above scrolls.
    IndexedLazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        state = scrollState,
        items = subCategories,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        itemContent = { index, subCategory, _ ->
            val isSelected = index == selectedIndex
            val background = (
                    if (isSelected) AppTheme.colors.selectedBackground
                    else AppTheme.colors.unselectedBackground
            )
            val border = (
                    if (isSelected) AppTheme.palette.border.selected
                    else AppTheme.palette.border.unselected
            )
            val contentColor = (
                    if (isSelected) AppTheme.palette.text.selected
                    else AppTheme.palette.text.unselected
            )
            val indicationModifier = Modifier
                .roundedBackground(
                    radius = 8.dp,
                    backgroundColor = background,
                    borderColor = border
                )
                .rippleClickable(
                    radius = 8.dp,
                    onClick = {
                        onSubCategorySelected(index)
                    }
                )
                .padding(12.dp)
            Text(
                modifier = indicationModifier,
                text = subCategory.name,
                style = AppTheme.typography.label,
                color = contentColor
            )
            if (index < subCategories.size - 1) {
                // A spacer follows every chip except the last one, so there are 10 dp gaps between
                // chips but none after the final chip.
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
    )
}

/*
 * Shows one scrollable row of category tabs and turns a tab click into one of two callbacks: the
 * "all categories" callback for the tab at index 0, or the per-category callback with that
 * category's id. The highlighted tab is worked out on each composition from selectedCategoryId, so
 * the caller owns the selection.
 */
package norvenex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import designsystem.scrollabletabrow.scrollableTabRowView
import magazine.area.model.AreaMagazineInfo.Area as Category

@Composable
fun sybeRelTabs(
    modifier: Modifier = Modifier,
    categories: List<Category>,
    selectedCategoryId: Long?,
    onClickAllCategory: () -> Unit,
    onClickCategory: (categoryId: Long) -> Unit,
) {
    // An empty list draws nothing at all, not even the empty Column.
    if (categories.isEmpty()) return

    // Last category matching the selected id; 0 (all categories) if none matches
    var selectedTabIndex = 0
    categories.forEachIndexed { index, category ->
        if (category.id == selectedCategoryId) {
            selectedTabIndex = index
        }
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        scrollableTabRowView(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedTabIndex,
            tabNames = categories.map(Category::name),
            onClick = { index ->
                when (index) {
                    // This branch is checked first, so a click on the tab that is already selected
                    // fires no callback. With index 2 selected, clicking 2 does nothing and
                    // clicking 0 calls onClickAllCategory.
                    selectedTabIndex -> {
                        // 현재 선택된 탭 클릭
                    }

                    // Index 0 counts as the all-categories tab whatever category sits there, so
                    // its id is never passed to onClickCategory.
                    0 -> {
                        selectedTabIndex = index
                        onClickAllCategory()
                    }

                    else -> {
                        // The local var is not Compose state, so this assignment does not move the
                        // highlight; the highlight follows selectedCategoryId on the next
                        // composition.
                        selectedTabIndex = index
                        // A category with a null id fires no callback.
                        categories[index].id?.let(onClickCategory)
                    }
                }
            },
        )
    }
}

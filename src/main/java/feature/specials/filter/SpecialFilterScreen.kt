/*
 * Shows a scrolling list of filter categories for a special page and reports the combined set of
 * chosen ids when the user applies it. Each category reports its own selection, either through a
 * listener set on it or through its view's callback, into a map keyed by the category's position.
 * A counter is bumped after every change, and the merged, deduplicated, sorted list is rebuilt
 * from that map. The bottom bar can reset all selections or pass the merged list to onAdapt.
 */
package feature.specials.filter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import viewmodel.SpecialFilterViewModel
import specialfilter.ui.SpecialFilterView
import specialfilter.ui.SpecialFilterView as CategoryView
import app.typography.AppTheme
import toolbar.ToolbarView
import app.ui.collapse.LayoutScaffold
import app.res2.DrawableResources
import specials.R

/**
 * By default the view model is built through its Hilt factory from the page's filters and the
 * incoming selectedCategoryIds, so the categories start from the caller's current selection.
 */
@Composable
public fun SpecialFilterScreen(
    modifier: Modifier = Modifier,
    specialPage: SpecialPageDTO,
    selectedCategoryIds: List<Long>,
    viewModel: SpecialFilterViewModel = hiltViewModel<SpecialFilterViewModel, SpecialFilterViewModel.Factory> { factory ->
        factory.create(specialPage.filters, selectedCategoryIds)
    },
    onFinish: () -> Unit,
    onAdapt: (List<Long>) -> Unit,
) {
    val categories by viewModel.categories.collectAsState()

    // Holds the bottom bar's measured height, so the list can be padded by that amount and its
    // last category can scroll clear of the bar.
    var categoryBottomPadding by retain { mutableStateOf(0.dp) }

    // Bumped whenever the selection changes so the selected ids get recomputed
    val counter = retain { mutableIntStateOf(0) }

    // Category index -> ids selected in that category
    val selectedCategoryMap = retain { mutableStateMapOf<Int, List<Long>>() }
    // The counter's value is the retain key, so each bump rebuilds the list. For example, {0: [5,
    // 3], 1: [3, 9]} flattens to [5, 3, 3, 9], then distinct gives [5, 3, 9] and sorted gives [3,
    // 5, 9].
    val selectedCategories by retain(counter.intValue) {
        mutableStateOf(selectedCategoryMap.flatMap { it.value }.distinct().sorted())
    }

    // This runs again whenever the categories list changes. Each listener captures its category's
    // index, so an update replaces only that category's entry.
    LaunchedEffect(categories) {
        categories.forEachIndexed { index, category ->
            category.listener = { ids ->
                selectedCategoryMap[index] = ids
                counter.intValue++
            }
        }
        // This bump comes after the listeners are wired, so the merged list is recomputed at least
        // once per new categories list.
        counter.intValue++
    }

    // On reset, every category's own selection is cleared and the map is emptied before the bump,
    // so the merged list becomes empty.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.title),
                navigationIcon = DrawableResources.close,
                onBack = onFinish,
            )
        },
        bottomBar = {
            SpecialFilterView(
                modifier = Modifier.align(Alignment.BottomCenter),
                onHeightChanged = { height ->
                    categoryBottomPadding = height
                },
                onReset = {
                    categories.forEach { category ->
                        category.clearSelection()
                    }
                    selectedCategoryMap.clear()
                    counter.intValue++
                },
                onAdapt = {
                    onAdapt(selectedCategories)
                },
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(bottom = categoryBottomPadding),
            ) {
                // The position in this loop is the same map key the listeners use, so both update
                // paths write to one entry per category.
                categories.forEachIndexed { index, category ->
                    CategoryView(
                        viewData = category,
                        onSelectedCategoriesChanged = { categoryIds ->
                            selectedCategoryMap[index] = categoryIds
                            counter.intValue++
                        },
                    )
                    // A divider is drawn only between categories. One category gets none, and an
                    // empty list draws nothing.
                    if (index < categories.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 20.dp),
                            color = AppTheme.colors.line.divider,
                        )
                    }
                }
            }
        },
    )
}

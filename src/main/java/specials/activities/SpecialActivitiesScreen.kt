/*
 * Builds a special-page listing screen with a toolbar and cart badge, a category filter bar, a
 * sort modal and a paged activity list. The selected categories, sort type, result count and paged
 * results are read from SpecialPageViewModel flows, and every category or sort change is written
 * back to that view model. Card layout and modal visibility are local saveable state. Filter,
 * cart, back and activity taps go to the caller's callbacks.
 */
package specials.activities

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.booking.model.ListLayout
import app.booking.util.withoutItem
import app.reviewcount.ReviewCountViewModel
import Sj.CartIconView as CartIcon
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.rememberLazyGridOffset
import app.ui.filter.CategoryFilterBar
import app.ui.utils.BindLifecycle as OnLifecycleEvent
import app.ui.collapse.LayoutScaffold
import sortmodal.showSortModal
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import specials.list.views.SpecialActivitiesContentView as renderSpecialActivities
import specialpage.SpecialPageViewModel
import toolbar.ToolbarView

/**
 * When no view model is passed in, the default one comes from Hilt's assisted factory using the
 * page code, the page filters, selectedCategoryIds and initSortType. The callback runs only when
 * the instance is created, so later recompositions with different arguments reuse the existing
 * view model.
 */
@Composable
fun SpecialActivitiesScreen(
    modifier: Modifier = Modifier,
    specialPage: SpecialPageDTO,
    selectedCategoryIds: ArrayList<Long>,
    initSortType: String,
    initCardType: ListLayout,
    reviewCountViewModel: ReviewCountViewModel = viewModel(),
    specialPageViewModel: SpecialPageViewModel =
        hiltViewModel<SpecialPageViewModel, SpecialPageViewModel.Factory>(
            creationCallback = { factory ->
                factory.create(
                    specialPage.specialCode,
                    specialPage.filters,
                    selectedCategoryIds,
                    initSortType
                )
            }
        ),
    finish: () -> Unit,
    onClickCart: () -> Unit,
    onClickFilter: (itemIds: List<Long>, sortType: String, listLayout: ListLayout) -> Unit,
    onClickActivity: (Long) -> Unit,
) {
    val sizeClass = rememberDevicePosture()
    val lazyGridState = rememberLazyGridState()
    val lazyGridOffset by rememberLazyGridOffset(state = lazyGridState)
    val count by reviewCountViewModel.count.collectAsState()
    // From here on selectedCategoryIds means the view model's category state, not the parameter it
    // shadows, so every handler below reads the live selection.
    val selectedCategoryIds by specialPageViewModel.categories.collectAsState()
    // The result count is passed to the content below as selectedIndex.
    val pageSize by specialPageViewModel.resultCountFlow.collectAsState()
    val sortType by specialPageViewModel.sortTypeFlow.collectAsState()
    // The paged results are collected as LazyPagingItems, which the content view renders and loads
    // as it scrolls.
    val activities = specialPageViewModel.resultsFlow.collectAsLazyPagingItems()
    // rememberSaveable computes the initial value once and restores it after recreation, so a
    // posture change later does not reset the user's choice. For example, a Compact device starts
    // from initCardType while a Medium one starts from ListLayout.Grid.
    var cardType by rememberSaveable {
        mutableStateOf(
            when (sizeClass) {
                SizeClass.Compact -> initCardType
                SizeClass.Medium -> ListLayout.Grid
            }
        )
    }
    var isFilterOpen by rememberSaveable { mutableStateOf(false) }

    // Reload the count every time the screen is resumed
    OnLifecycleEvent { _, event ->
        when (event) {
            // Only ON_RESUME triggers a load, so returning from the cart or an activity refreshes
            // the badge count.
            Lifecycle.Event.ON_RESUME -> reviewCountViewModel.loadCount()
            else -> Unit
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = specialPage.specialPageTitle.content,
                onClickBack = finish
            ) {
                // The count comes from reviewCountViewModel and updates whenever its flow emits.
                CartIcon(count = count, onClickCart = onClickCart)
            }
        },
        fixedNonScrollOffset = {
            val isSelectedCategories = selectedCategoryIds.size > 1
            CategoryFilterBar(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = 10.dp),
                lazyGridOffset = lazyGridOffset,
                isFilterSelected = isSelectedCategories,
                onClickFilter = {
                    val ids = selectedCategoryIds.filter {
                        // Entries whose categoryId is -1 are left out before the caller is told,
                        // so a selection of -1, 12 and 30 is reported as 12 and 30.
                        it.categoryId != -1L
                    }.map {
                        // The cast assumes categoryId holds a Long once the -1 entries are
                        // filtered out.
                        it.categoryId as Long
                    }
                    onClickFilter(ids, sortType, cardType)
                }
            )
        },
        fixedScrollUpOffset = {
            showSortModal(
                isVisible = isFilterOpen,
                sortType = sortType,
                onChangeSortType = {
                    specialPageViewModel.setSortType(
                        sortType = it
                    )
                },
                onDismiss = {
                    isFilterOpen = !isFilterOpen
                }
            )
        },
        contenter = {
            renderSpecialActivities(
                devicePosture = sizeClass,
                scrollState = lazyGridState,
                filterContents = selectedCategoryIds,
                sortType = sortType,
                cardType = cardType,
                selectedIndex = pageSize,
                items = activities,
                onClickReset = {
                    specialPageViewModel.categories.value = emptyList()
                },
                onRemoveFilterItem = { category ->
                    val ids = selectedCategoryIds.withoutItem(category)
                    if (ids.size == 1) {
                        // When a removal leaves a single entry, the whole selection is cleared
                        // instead. For example, removing b from a and b leaves only a, which
                        // becomes an empty list.
                        specialPageViewModel.categories.value = emptyList()
                    } else {
                        // Otherwise the remaining entries become the new selection. The flow then
                        // recomposes the filter bar and the content.
                        specialPageViewModel.categories.value = ids
                    }
                },
                onChangeSortType = { type ->
                    specialPageViewModel.setSortType(type)
                },
                onChangeCardType = { type ->
                    cardType = type
                },
                onClickActivity = onClickActivity
            )
        }
    )
}

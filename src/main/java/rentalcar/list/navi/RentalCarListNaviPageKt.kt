/*
 * Draws the rental car search results screen inside a collapsing toolbar scaffold: a toolbar and
 * search form in the header, filter chips and a sort bar in the sticky header, and floating
 * controls, a refresh prompt, a loading scrim and an empty view over the list. Data comes in
 * through parameters, and user actions leave through callbacks. The composable keeps only two
 * pieces of local state: the list scroll position and whether the refresh prompt is shown.
 * Searching, sorting and refreshing each call the caller's callback first and then reset the list
 * position.
 */
package rentalcar.list.navi

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.booking.model.SortOrder
import app.carlist.CarListFilterCell as CarFilterModel
import app.rentalcar.filter.RentalCarFilterCellView
import app.resources.R
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import app.ui.utils.refreshTimerHandler as rememberRefreshTimerHandler
import app.ui.edgetoedge.ignoreSafeArea
import app.typography.AppTheme
import rentalcar.list.RentalCarListViewData
import carlist.RentalCarListContentsView
import rentalcar.search.RentalCarListSearchView
import carrental.views.RentalCarEmptyView
import carrental.views.RentalCarListSortBarView
import carrental.views.RentalCarRefreshView
import toolbar.ToolbarView
import ui.floatingbutton.FloatingButton
import ui.loading.LoadingIndicator
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import java.time.LocalDateTime

/**
 * Holds no booking data of its own; the caller supplies the list, filters, sort flags and loading
 * flag and reacts to every callback.
 */
@Composable
fun RentalCarListNaviPage(
    modifier: Modifier = Modifier,
    viewData: RentalCarListViewData,
    areaId: Long,
    areaTitle: String,
    requiredData: RequiredRentalCarDateData,
    listOfSelectedFilterCells: List<CarFilterModel>,
    hasFilter: Boolean,
    hasSort: Boolean,
    scrollResetKey: String,
    isLoading: Boolean,
    onFinish: () -> Unit,
    resetScroll: () -> Unit,
    onClickRemoveFilterCell: (CarFilterModel) -> Unit,
    onClickCarModelFilterButton: () -> Unit,
    onClickMapButton: () -> Unit,
    onClickFilterButton: () -> Unit,
    onChooseArea: (ActivityResultLauncher<Intent>, Long) -> Unit,
    onChooseDate: (ActivityResultLauncher<Intent>, LocalDateTime, LocalDateTime) -> Unit,
    onClickAgency: (Long, RequiredRentalCarDateData) -> Unit,
    onClickComparePrice: (String) -> Unit,
    onClickCar: (Long, Long) -> Unit,
    onClickSearch: (Long, String, RequiredRentalCarDateData) -> Unit,
    onClickSort: (SortOrder) -> Unit,
    onClickRefresh: () -> Unit,
) {
    // animateScrollToItem is a suspend function, so the reset lambda, which runs from click
    // handlers outside composition, needs this scope to launch it.
    val scope = rememberCoroutineScope()
    // The contents view and the floating button share this one state, so both follow the same
    // scroll position, and resetListPosition moves both back to the first item.
    val listState = rememberLazyListState()
    // Saveable, so a shown refresh prompt stays shown after the activity is recreated.
    var isRefreshVisible by rememberSaveable { mutableStateOf(false) }
    // The timer handler gets a callback that shows the refresh prompt; the function it returns is
    // called again on each list reset.
    val restartRefreshTimer = rememberRefreshTimerHandler { isRefreshVisible = true }
    // Scrolls the list back to the top, restarts the refresh timer and hides the refresh prompt
    val resetListPosition = {
        scope.launch { listState.animateScrollToItem(0) }
        resetScroll()
        restartRefreshTimer()
        isRefreshVisible = false
    }
    // Recomputed whenever cars, hasFilter or hasSort change and never set anywhere else, so it
    // acts as a derived flag. With no cars, no filter and no sort it is false, which hides both
    // the sticky header and the floating button.
    val isFilterExpanded by rememberSaveable(viewData.cars, hasFilter, hasSort) {
        mutableStateOf(viewData.cars.isNotEmpty() || hasFilter || hasSort)
    }

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.EnterAlways,
        key = scrollResetKey,
        headerSection = {
            Column {
                ToolbarView(
                    title = stringResource(R.string.rental_car_list_title),
                    onBack = onFinish
                )
                // The wrapped callback passes the search to the caller and then resets the list,
                // so new results appear from the top with the refresh timer restarted.
                RentalCarListSearchView(
                    areaId = areaId,
                    areaTitle = areaTitle,
                    searchedRequiredData = requiredData,
                    onChooseArea = onChooseArea,
                    onChooseDate = onChooseDate,
                    onClickSearch = { code, title, data ->
                        onClickSearch(code, title, data)
                        resetListPosition()
                    }
                )
            }
        },
        stickyHeader = {
            if (isFilterExpanded) {
                // The chip row is skipped when no filter is selected; tapping a chip hands that
                // cell to onClickRemoveFilterCell.
                if (listOfSelectedFilterCells.isNotEmpty()) {
                    RentalCarFilterCellView(
                        contents = listOfSelectedFilterCells,
                        onFilterClick = onClickRemoveFilterCell
                    )
                }
                // The sort bar is shown whenever the header is expanded, even when no filter chips
                // are listed.
                RentalCarListSortBarView(
                    totalCount = viewData.totalCount,
                    onClickSort = { sortType ->
                        onClickSort(sortType)
                        resetListPosition()
                    }
                )
            }
        },
        bottomOverlay = {
            if (isFilterExpanded) {
                // The dividers follow hasFilter and hasSort.
                FloatingButton(
                    modifier = Modifier.padding(bottom = 30.dp).align(Alignment.BottomCenter),
                    scrollState = listState,
                    showFirstDivider = hasFilter,
                    showSecondDivider = hasSort,
                    onClickCarModelFilterButton = onClickCarModelFilterButton,
                    onClickMapButton = onClickMapButton,
                    onClickFilterButton = onClickFilterButton,
                )
            }
            if (isRefreshVisible) {
                // Refresh resets the list after calling the caller, which also hides the prompt
                // and restarts the timer. Cancel only hides the prompt, so the timer is not
                // restarted there.
                RentalCarRefreshView(
                    modifier = Modifier.padding(16.dp).align(Alignment.BottomCenter),
                    onClickRefresh = {
                        onClickRefresh()
                        resetListPosition()
                    },
                    onClickCancel = { isRefreshVisible = false }
                )
            }
            if (isLoading) {
                // Composed after the buttons and the prompt, so its scrim covers them while
                // loading.
                LoadingIndicator(
                    modifier = Modifier.background(AppTheme.colors.scrim).ignoreSafeArea(),
                    contentDescription = stringResource(R.string.loading_message)
                )
            }
            if (!isLoading && viewData.totalCount == 0) {
                // Shown only once loading has finished and the total count is zero, so an empty
                // result is never shown during a load.
                RentalCarEmptyView()
            }
        },
        content = {
            RentalCarListContentsView(
                scrollState = listState,
                viewData = viewData,
                onClickAgency = { agencyId -> onClickAgency(agencyId, requiredData) },
                onClickComparePrice = onClickComparePrice,
                onClickCar = onClickCar
            )
        }
    )
}

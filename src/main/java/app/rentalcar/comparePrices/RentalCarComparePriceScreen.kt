/*
 * Shows one car model's rental-cost cards, which the user can sort by price or popularity and
 * refresh. The view model supplies a loading flag, the car model and the cost list as observed
 * state. The saved sort order and the cost list together produce the sorted copy that the contents
 * view shows. While loading, a spinner replaces the title, sort bar and contents. A refresh prompt
 * appears once the timer callback sets the refresh flag.
 */
package app.rentalcar.comparePrices

import app.booking.model.SortOrder
import app.carTitle.ComponentDirection
import app.carTitle.CarTitleContentsView as carTitleContentsView
import app.ui.collapse.AppLayoutScaffold
import app.ui.edgetoedge.LaunchedEffectOnce
import app.ui.utils.refreshTimerHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import carrental.views.RentalCarListSortBarView
import carrental.views.RentalCarRefreshView as renderRefreshView
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import app.res2.StringResources
import rentalcar.comparePrices.views.RentalCarComparePriceContentsView
import rentalcar.viewmodel2.RentalCarViewModel
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * The factory callback runs only when the owner has no view model yet, so later changes to areaId,
 * modelCode or requiredDateData do not reach an existing one.
 */
@Composable
fun RentalCarComparePriceScreen(
    modifier: Modifier = Modifier,
    areaId: Long,
    modelCode: String,
    requiredDateData: RequiredRentalCarDateData,
    viewModel: RentalCarViewModel = hiltViewModel<RentalCarViewModel, RentalCarViewModel.Factory>(
        creationCallback = { factory -> factory.create(areaId, modelCode, requiredDateData) },
    ),
    onFinish: () -> Unit,
    onClickAgency: (agencyId: Long) -> Unit,
    onClickCarDetail: (agencyId: Long, carId: Long) -> Unit,
) {
    val scrollState = rememberLazyListState()
    val loading by viewModel.isLoadingSharedFlow.collectAsState()
    val carModel by viewModel.rentalCarSharedFlow.collectAsState()
    val rentalCosts by viewModel.rentalCostCardsSharedFlow.collectAsState()
    // The timer callback sets this flag, and either prompt button clears it; it is saveable so the
    // prompt survives recreation.
    var refresh by rememberSaveable { mutableStateOf(false) }
    val onRefresh = refreshTimerHandler { refresh = true }

    // 정렬 조건
    var sortType by rememberSaveable { mutableStateOf(SortOrder.LOW) }
    // Both keys invalidate the saved value, so a new cost list or a sort tap rebuilds the sorted
    // copy, and rentalCosts itself is left unchanged.
    val sortedList by rememberSaveable(rentalCosts, sortType) {
        mutableStateOf(
            when (sortType) {
                SortOrder.LOW -> rentalCosts.sortedWith(PriceAscComparator())
                SortOrder.HIGH -> rentalCosts.sortedWith(PriceDescComparator())
                // Stable second sort, e.g. (rating 4.5, price 30) and (4.5, 20) end as 20 then 30,
                // since the price order is kept among equal ratings.
                SortOrder.POPULAR -> rentalCosts.sortedWith(PriceAscPopularComparator())
                    .sortedWith(RatingDescComparator())
            }
        )
    }

    // Keyed on sortedList, so a new order or new data is shown from its first entry.
    LaunchedEffectOnce(sortedList) {
        scrollState.scrollToItem(0)
    }


    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            carModel?.let {
                ToolbarView(
                    title = stringResource(id = StringResources.compare_price_title),
                    onBack = onFinish
                )

                // The title and sort bar need loading to be finished and, through the enclosing
                // let, a non-null car model.
                if (!loading) {
                    carTitleContentsView(
                        componentDirection = ComponentDirection.Vertical,
                        viewData = it,
                    )

                    // A sort tap only updates sortType, which triggers the re-sort above.
                    RentalCarListSortBarView(
                        totalCount = rentalCosts.size,
                        onClickSort = { type ->
                            sortType = type
                        }
                    )
                }
            }
        },
        bottomBar = {
            if (loading) SpinnerLoading()

            if (refresh) {
                // Refresh reloads the data, hides the prompt and then calls onRefresh, while
                // cancel only hides the prompt.
                renderRefreshView(
                    modifier = Modifier.padding(16.dp).align(Alignment.BottomCenter),
                    onClickRefresh = {
                        viewModel.observeInitialData()
                        refresh = false
                        onRefresh()
                    },
                    onClickCancel = {
                        refresh = false
                    },
                )
            }
        },
        content = {
            if (!loading) {
                // Shares scrollState with the scroll reset above, so that reset acts on this list.
                RentalCarComparePriceContentsView(
                    scrollState = scrollState,
                    cars = sortedList,
                    onClickAgency = onClickAgency,
                    onClickCarDetail = onClickCarDetail,
                )
            }
        }
    )
}

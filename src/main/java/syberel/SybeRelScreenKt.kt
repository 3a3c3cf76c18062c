/*
 * Composes the area-detail listing screen: a collapsing toolbar with a cart icon and category
 * tabs, a sticky filter and sort header, a paged grid of activity cards, and floating buttons and
 * filter modals layered above. The screen reads the view models' state flows, and user actions
 * write directly into the AreaDetailViewModel's mutable category, sort and filter values. Local
 * state holds only the card layout, the column count and which filter modal is open. Two
 * coroutines, started once, react to error and load events, and a resume hook refreshes the cart
 * count and recent activities.
 */
package syberel

import analytics.EventLogger
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import toolbar.ToolbarView
import app.booking.model.ListLayout
import app.areas.categories.SybeRelFloatingButton as AreaHeaderButtons
import app.areas.categories.SybeRelTabsView as CategoryTabRow
import app.areas.categories.SybeRelFilterView as FilterChipBar
import app.reviewcount.ReviewCountViewModel
import app.areas.modals.FilterModalByAll
import app.areas.modals.FilterModalByInstantBooking
import app.areas.modals.FilterModalByPrice
import app.areas.modals.FilterModalByUseDate
import app.filter.view.SybeRelFilterViewDataFactory.create as createFilterChips
import norrator.LazyVerticalGridByPaging
import kotlinx.coroutines.launch
import app.ui.utils.BindLifecycle as LifecycleHandler
import ui.loading.LoadingIndicator
import area2.SelectedCategoryViewData
import app.area.category.SybeRelParameter
import app.recent.RecentActivityViewModel
import app.ui.fab.AnimatedMultiFab as RecentActivitiesButton
import sortactivity.SortByActivityView as SortBar
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag
import area.detail.AreaDetailViewModel
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as rememberSizeClass

/**
 * The parameter reaches the view model only through the default Hilt assisted-factory callback, so
 * a caller that supplies its own viewModel leaves parameter unused. Navigation, toasts and closing
 * the screen are all handed back to the caller through callbacks.
 */
@Composable
fun SybeRelScreen(
    modifier: Modifier = Modifier,
    parameter: SybeRelParameter,
    viewModel: AreaDetailViewModel =
        hiltViewModel<AreaDetailViewModel, AreaDetailViewModel.Factory>(
            creationCallback = { factory -> factory.create(parameter) },
        ),
    reviewCountViewModel: ReviewCountViewModel = viewModel(),
    recentActivityViewModel: RecentActivityViewModel = viewModel(),
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    onClickCart: () -> Unit,
    onClickAreaMain: (Long) -> Unit,
    onClickMap: (String, Double, Double) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
) {
    val context = LocalContext.current
    // The when expressions below handle only Compact and Medium, so every layout and column
    // decision depends on these two size classes.
    val sizeClass = rememberSizeClass()
    val gridState = rememberLazyGridState()
    // Each collectAsState value recomposes the screen when its flow emits, so the composables
    // below always draw the latest view model state.
    val cartCount by reviewCountViewModel.count.collectAsState()
    val isLoading by viewModel.loadingFlag.collectAsState()
    val areaInfo by viewModel.state.collectAsState()
    val totalCount by viewModel.totalCount.collectAsState()
    val pagingItems = viewModel.pagingDataFlow.collectAsLazyPagingItems()
    val collapsedTitle by viewModel.collapsedTitle.collectAsState()
    val recentActivities by recentActivityViewModel.activities.collectAsState()
    val isRecentActivitiesVisible by recentActivityViewModel.hasManyItems.collectAsState()

    var cardType by
        rememberSaveable(sizeClass) {
            mutableStateOf(
                when (sizeClass) {
                    SizeClass.Compact -> ListLayout.Wide
                    SizeClass.Medium -> ListLayout.Grid
                },
            )
        }

    // Wide cards take a whole row; grid cards use more columns on wider windows.
    val columnCount by
        remember(cardType, sizeClass) {
            // Rebuilt whenever cardType or sizeClass changes. Wide always gives 1 column; Grid
            // gives 2 on Compact and 4 on Medium.
            mutableIntStateOf(
                if (cardType == ListLayout.Wide) {
                    1
                } else {
                    when (sizeClass) {
                        SizeClass.Compact -> 2
                        SizeClass.Medium -> 4
                    }
                },
            )
        }

    val selectedCategory by viewModel.selectedCategory.collectAsState()
    val sortType by viewModel.sortType.collectAsState()
    val minPrice by viewModel.minPrice.collectAsState()
    val maxPrice by viewModel.maxPrice.collectAsState()
    val isInstantBooking by viewModel.isInstantBooking.collectAsState()
    val useDate by viewModel.useDate.collectAsState()

    // Each flag controls one modal in topOverlay. A filter chip sets it, and that modal's
    // onDismiss clears only its own flag. Plain remember means an open modal is not restored after
    // recreation.
    var showAllFilter by remember { mutableStateOf(false) }
    var showPriceFilter by remember { mutableStateOf(false) }
    var showDateFilter by remember { mutableStateOf(false) }
    var showInstantBookingFilter by remember { mutableStateOf(false) }

    // On ON_RESUME, this reloads the cart count and re-emits the recent-activities initial event
    // so both reflect changes made on other screens. All other lifecycle events are ignored.
    LifecycleHandler { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                reviewCountViewModel.loadCount()
                recentActivityViewModel.emitInitialEvent()
            }
            else -> Unit
        }
    }

    //<editor-fold desc="listener">
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine because collect does not return while its
        // flow is active. Called one after the other, the second would never start. Both are
        // cancelled when the screen leaves composition. Any error event shows its toast and then
        // closes the screen through onFinish.
        launch {
            ErrorStreamCollector(viewModel, showToastMessage, onFinish)()
        }
        launch {
            ScrollResetJob(viewModel, gridState)()
        }
    }
    //</editor-fold>

    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollFlag.EnterAlways,
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The area title is blank until areaInfo arrives. The back arrow closes the
                // screen, and the trailing slot holds the cart icon.
                ToolbarView(
                    title = areaInfo?.areaTitle ?: "",
                    onClickBack = onFinish,
                ) {
                    ToolbarTitleContent(
                        onClickCart = onClickCart,
                        cartCount = cartCount,
                    )
                }

                // A local copy is needed because areaInfo is a delegated property and cannot be
                // smart-cast. The tabs, sticky header, area buttons and filter modals all stay
                // hidden until area info has loaded.
                val info = areaInfo
                if (info != null) {
                    // The highlighted tab is the sub-category id when set, otherwise the parent
                    // id. Clicking main category 7 stores (7, null) and highlights 7. Clicking
                    // sub-category 12 while parent 5 is selected stores (5, 12) and highlights 12.
                    CategoryTabRow(
                        categories = info.categories,
                        selectedCategoryId = selectedCategory?.subId ?: selectedCategory?.parentId,
                        onClickMainCategory = { categoryId ->
                            viewModel.selectedCategory.value = SelectedCategoryViewData(categoryId, null)
                        },
                        onClickSubCategory = { subCategoryId ->
                            viewModel.selectedCategory.value =
                                SelectedCategoryViewData(selectedCategory?.parentId, subCategoryId)
                        },
                    )
                }
            }
        },
        stickyHeader = {
            val info = areaInfo
            if (info != null) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Chips are rebuilt from the current filter values on each recomposition.
                    // Prices are compared with the area's max price and formatted with its symbol
                    // and decimal places.
                    FilterChipBar(
                        viewData =
                            createFilterChips(
                                context,
                                info.maxPrice,
                                info.symbol,
                                info.decimalPoint,
                                minPrice,
                                maxPrice,
                                isInstantBooking,
                                useDate,
                            ),
                        onClickAllFilter = { showAllFilter = true },
                        onClickPriceFilter = { showPriceFilter = true },
                        onClickDateFilter = { showDateFilter = true },
                        onClickInstantBookingFilter = { showInstantBookingFilter = true },
                    )

                    // The count shown is the view model's total, not the number of loaded items. A
                    // sort change goes to the view model. A card-type change updates only local
                    // state, which recomputes columnCount and switches the card composable in
                    // CategoryItemContent.
                    SortBar(
                        count = totalCount,
                        sortType = sortType,
                        cardType = cardType,
                        onChangeSortType = { changedSortType ->
                            viewModel.sortType.value = changedSortType
                        },
                        onChangeCardType = { changedCardType ->
                            cardType = changedCardType
                        },
                    )
                }
            }
        },
        bottomOverlay = {
            val info = areaInfo
            if (info != null) {
                // The buttons receive the same gridState the list uses, and are expanded according
                // to the area's showAreaMainButton flag. The area-main click passes the area id,
                // and the map click passes the title and coordinates. The recent-activities button
                // below is drawn even before area info loads. On an activity click it navigates
                // first, then logs the click with the title looked up from the recent-activity
                // view model.
                AreaHeaderButtons(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 30.dp),
                    scrollState = gridState,
                    isExpanded = info.showAreaMainButton,
                    onClickAreaMain = { onClickAreaMain(info.areaId) },
                    onClickMap = { onClickMap(info.areaTitle, info.latitude, info.longitude) },
                )
            }

            RecentActivitiesButton(
                bottomPadding = 44.dp,
                hasManyItems = isRecentActivitiesVisible,
                activities = recentActivities,
                onClickActivity = { activityId ->
                    onClickActivity(activityId)
                    val activityName = recentActivityViewModel.getActivityTitle(activityId)
                    EventLogger.recentActivity.logClick(activityId, activityName)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    EventLogger.recentActivity.logClick(0L, "")
                },
            )
        },
        overlay = {
            if (isLoading) {
                // The spinner covers the content while loadingFlag is true. EmptyStateContent
                // hides its message in the same case, so the two never show together.
                LoadingIndicator()
            }
        },
        topOverlay = {
            val info = areaInfo
            if (info != null) {
                // Applying this modal writes all four filter values into the view model in one
                // step, replacing whatever the single-filter modals set.
                FilterModalByAll(
                    visible = showAllFilter,
                    symbol = info.symbol,
                    count = info.decimalPoint,
                    defaultMinPrice = info.maxPrice,
                    minPrice = minPrice,
                    maxPrice = maxPrice,
                    isInstantBooking = isInstantBooking,
                    useDate = useDate,
                    onClickAdapt = { min, max, instantBooking, date ->
                        viewModel.minPrice.value = min
                        viewModel.maxPrice.value = max
                        viewModel.isInstantBooking.value = instantBooking
                        viewModel.useDate.value = date
                    },
                    onDismiss = { showAllFilter = false },
                )

                // The price modal writes min and max together, leaving the date and
                // instant-booking filters untouched.
                FilterModalByPrice(
                    visible = showPriceFilter,
                    symbol = info.symbol,
                    index = info.decimalPoint,
                    minValue = info.maxPrice,
                    maxValue = minPrice,
                    currentValue = maxPrice,
                    onChangePrice = { min, max ->
                        viewModel.minPrice.value = min
                        viewModel.maxPrice.value = max
                    },
                    onDismiss = { showPriceFilter = false },
                )

                // Only the use-date filter changes here; dismissing clears just this modal's flag.
                FilterModalByUseDate(
                    isVisible = showDateFilter,
                    date = useDate,
                    onChange = { date ->
                        viewModel.useDate.value = date
                    },
                    onDismiss = { showDateFilter = false },
                )

                // Toggling writes the instant-booking flag straight to the view model as it
                // changes.
                FilterModalByInstantBooking(
                    visible = showInstantBookingFilter,
                    checked = isInstantBooking,
                    onChange = { checked ->
                        viewModel.isInstantBooking.value = checked
                    },
                    onDismiss = { showInstantBookingFilter = false },
                )
            }
        },
    ) {
        // The grid shares gridState with the scroll-reset job and the area buttons, so a load
        // event's jump to the top also reaches them. Its column count follows columnCount. Empty
        // content is drawn when there are no items, and each item gets its index so
        // CategoryItemContent can skip the last divider.
        LazyVerticalGridByPaging(
            lazyPagingItems = pagingItems,
            state = gridState,
            columns = columnCount,
            contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 30.dp),
            emptyContent = {
                EmptyStateContent(isLoading = isLoading)
            },
            content = { item, index ->
                CategoryItemContent(
                    item = item,
                    index = index,
                    cardType = cardType,
                    pagingItems = pagingItems,
                    onClickActivity = onClickActivity,
                )
            },
        )
    }
}

/*
 * Builds the special-page screen: a toolbar with search and cart, a scrollable grid of sections,
 * banners and paged activities, and overlays for filtering and recent activities. Three view
 * models supply the data as state flows, and the screen collects each one so that changes trigger
 * recomposition. Sort type and card layout are held here and passed down. Changes come back
 * through callbacks, and the sort type is then pushed to the page view model. Click callbacks
 * navigate through the caller's lambdas and then log analytics under the page's codes.
 */
package feature.specials.main

import analytics.AnalyticsManager
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.booking.model.ListLayout as CardSize
import app.recent.RecentActivityViewModel
import app.reviewcount.ReviewCountViewModel
import app.specials.main.SpecialMainContentView as SpecialMainContent
import Sj.CartIconView as CartIcon
import app.ui.utils.BindLifecycle
import androidx.compose.runtime.LaunchedEffect as LifecycleHandler
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as getWindowSizeClass
import app.ui.edgetoedge.rememberFirstVisibleItemIndex
import app.ui.edgetoedge.rippleClickable
import designsystem.R
import events.GoodsEvent
import app.ui.filter.CategoryFilterBar as FilterButton
import kr.co.belrato.core.model.firebase.remoteConfig.specials.SpecialPageDTO
import app.ui.fab.AnimatedMultiFab as RecentActivitiesButton
import app.ui.collapse.LayoutScaffold
import specials.SpecialPageViewModel
import app.typography.AppTheme
import toolbar.ToolbarView
import tracking.logGoodsClick
import tracking.logSectionClick
import ui.loading.SpinnerLoading

/**
 * Each view model defaults to a Hilt instance. The page view model is built through its assisted
 * factory, so it receives this page and the starting sort type when it is first created.
 */
@Composable
fun SpecialMainScreen(
    modifier: Modifier = Modifier,
    specialPage: SpecialPageDTO,
    initSortType: String,
    reviewCountViewModel: ReviewCountViewModel = hiltViewModel(),
    specialPageViewModel: SpecialPageViewModel = hiltViewModel<SpecialPageViewModel, SpecialPageViewModel.Factory>(
        creationCallback = { factory -> factory.create(specialPage, initSortType) }
    ),
    recentActivityViewModel: RecentActivityViewModel = hiltViewModel(),
    onFinish: () -> Unit,
    onClickCart: () -> Unit,
    handleUrl: (extUrl: String) -> Unit,
    onClickSearch: () -> Unit,
    onClickFilter: (sortType: String, cardType: CardSize) -> Unit,
    onClickActivity: (activityId: Long) -> Unit,
    onClickAccommodation: (accommodationId: Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
) {
    val windowSizeClass = getWindowSizeClass()
    // rememberSaveable keeps the chosen sort across recreation, so initSortType only seeds the
    // first composition.
    var sortType by rememberSaveable { mutableStateOf(initSortType) }
    // The when is used as a value, so it must cover every SizeClass case. Its result only sets the
    // initial value; after that, the saved card type is kept even if the window class changes.
    var cardType by rememberSaveable { mutableStateOf<CardSize>(
        when (windowSizeClass) {
            SizeClass.Compact -> CardSize.Grid
            SizeClass.Medium -> CardSize.Grid
        }
    ) }
    // The same grid state is handed to the content grid and to the visible-index helper, so both
    // track one scroll position.
    val gridState = rememberLazyGridState()
    // This index is passed to the filter bar in the overlay.
    val firstVisibleItemIndex by rememberFirstVisibleItemIndex(gridState)

    val reviewFeedCountState by reviewCountViewModel.count.collectAsState()
    val isLoading by specialPageViewModel.loadingState.collectAsState()
    // Sections, banners, the total count and the paged list all come from the page view model, so
    // the sort type it receives determines what is shown.
    val sections by specialPageViewModel.sectionsState.collectAsState()
    val goods by specialPageViewModel.bannerState.collectAsState()
    val recentActivities by recentActivityViewModel.activities.collectAsState()
    // Drives the hasManyItems flag of the recent-activities button.
    val isRecentVisible by recentActivityViewModel.hasManyItems.collectAsState()
    val count by specialPageViewModel.totalCountState.collectAsState()
    // Paging items are loaded as the grid requests them, rather than held as one fixed list.
    val activityPagedData = specialPageViewModel.pagingData.collectAsLazyPagingItems()

    // The handler reacts only to ON_RESUME and ignores every other event, so the data is reloaded
    // each time the screen comes back into view.
    BindLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Refreshes the count that feeds the cart icon in the toolbar.
                reviewCountViewModel.loadCount()
                recentActivityViewModel.emitInitialEvent()
            }
            else -> {}
        }
    }
    // Keyed on Unit, this effect runs when the screen enters composition and not again on
    // recomposition, so the page view is logged once per entry.
    LifecycleHandler(Unit) {
        AnalyticsManager.special().page().logView(specialPage.specialCode, specialPage.specialPageTitle.content)
    }
    // Keyed on sortType, this effect runs on the first composition and again each time the content
    // reports a new sort, which forwards that sort to the view model.
    LifecycleHandler(sortType) { specialPageViewModel.updateSortType(sortType) }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = specialPage.specialPageTitle.content,
                onBack = onFinish,
                actions = {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier
                            .rippleClickable(shape = CircleShape, onClick = onClickSearch)
                            .padding(6.dp),
                        tint = AppTheme.colors.iconDefault,
                    )
                    Spacer(Modifier.width(10.dp))
                    CartIcon(count = reviewFeedCountState, onClickCart = onClickCart)
                },
            )
        },
        overlay = {
            FilterButton(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 10.dp),
                firstVisibleItemIndex,
                false,
            ) {
                // Sends the current sort and layout, so the filter flow can start from what the
                // user is viewing.
                onClickFilter(sortType, cardType)
            }
            RecentActivitiesButton(
                bottomPadding = 44.dp,
                hasManyItems = isRecentVisible,
                activities = recentActivities,
                onClickActivity = { activityId ->
                    onClickActivity(activityId)
                    val activityName = recentActivityViewModel.getActivityName(activityId)
                    AnalyticsManager.recentActivity().logClick(activityId, activityName)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    // Opening the full list is logged without a specific activity
                    AnalyticsManager.recentActivity().logClick(0L, "")
                },
            )
        },
        loading = {
            if (isLoading) {
                // The spinner is added only while the loading flag is true.
                SpinnerLoading()
            }
        },
    ) {
        // The content is stateless about sorting and layout: it receives the values and reports
        // changes, which are written back to the saved state above. The total count goes in as
        // sortIndex. Section callbacks navigate first and then log with goodSectionCode, tagging
        // each item as ACTIVITY or ACCOMMODATION.
        SpecialMainContent(
            devicePosture = windowSizeClass,
            scrollState = gridState,
            sortType = sortType,
            cardType = cardType,
            title = specialPage.specialPageTitle.content,
            sortIndex = count,
            sections = sections,
            banners = goods,
            activities = activityPagedData,
            onChangeSortType = { changedSortType -> sortType = changedSortType },
            onChangeCardType = { changedCardType -> cardType = changedCardType },
            onClickBanner = handleUrl,
            onClickActivity = onClickActivity,
            onClickMore = { sectionName, url ->
                handleUrl(url)
                AnalyticsManager.special().section().logSectionClick(specialPage.goodSectionCode, sectionName)
            },
            onClickGoodsInSection = { sectionName, activityId, goodsName ->
                onClickActivity(activityId)
                AnalyticsManager.special().section().logGoodsClick(
                    specialPage.goodSectionCode,
                    sectionName,
                    GoodsEvent.GoodsType.ACTIVITY,
                    activityId,
                    goodsName,
                )
            },
            onClickAccommodationInSection = { sectionTitle, accommodationId, accommodationName ->
                onClickAccommodation(accommodationId)
                AnalyticsManager.special().section().logGoodsClick(
                    specialPage.goodSectionCode,
                    sectionTitle,
                    GoodsEvent.GoodsType.ACCOMMODATION,
                    accommodationId,
                    accommodationName,
                )
            },
        )
    }
}

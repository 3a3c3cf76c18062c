/*
 * Shows a collapsing-toolbar screen of paged activity cards for one area, with share and cart
 * actions, sight chips, a sort and layout bar, a map button and a loading overlay. Screen state
 * comes from the view model's flows collected as Compose state, and user choices go back by
 * writing the view model's mutable fields (areaId, keyword, category, searchEnabled), which drive
 * its outputs. One-off event flows are collected once and turned into the caller's callbacks:
 * toast and finish, scroll to top, share text and analytics logging. The cart count comes from a
 * second view model and is reloaded each time the screen resumes.
 */
package cyvizo.screen

import analytics.LogData
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import animation.LottieAssetView
import areas.R
import Sj.CartIconView as CartIconButton
import app.reviewcount.ReviewCountViewModel as CartCountViewModel
import app.ui.collapse.CollapsingToolbarScaffold
import app.ui.collapse.ScrollFlag as ScrollStrategy
import app.booking.model.ListLayout as CardType
import ui.cyvizo2.AreaCyviZoTabsView as AreaSightChips
import ui.cyvizo2.AreaCyviZoFloatingButton as HotPlaceMapButton
import designsystem.R as DesignSystemR
import app.ui.utils.BindLifecycle as OnLifecycleEvent
import empty.EmptyView
import norrator.LazyVerticalGridByPaging
import valraTec.ActivityGridCardView as HotPlaceGridItem
import valraTec.ActivityWideCardView as HotPlaceWideItem
import kotlinx.coroutines.launch
import ui.loading.LoadingIndicator as LoadingView
import activity.ActivityCardViewData as HotPlace
import app.area2.AreaCyviZoParameter
import sortactivity.SortByActivityView as HotPlaceSortBar
import app.typography.AppTheme
import toolbar.ToolbarView
import tracking.Tracker
import app.ui.edgetoedge.SizeClass as WindowSizeType
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import ui.loading.rememberScrollOffset
import app.ui.edgetoedge.rememberDevicePosture as rememberWindowSizeType
import area.sight.AreaSightViewModel as AreaHotPlacesViewModel

/**
 * The default view model is built through its assisted factory from parameter, so a screen
 * instance only gets a view model for another area if a different instance is passed in.
 */
@Composable
internal fun AreaCyviZoScreen(
    modifier: Modifier = Modifier,
    parameter: AreaCyviZoParameter,
    viewModel: AreaHotPlacesViewModel =
        hiltViewModel<AreaHotPlacesViewModel, AreaHotPlacesViewModel.Factory>(
            creationCallback = { factory -> factory.create(parameter) },
        ),
    countViewModel: CartCountViewModel = viewModel(),
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    onClickShare: (String) -> Unit,
    onClickCart: () -> Unit,
    onClickMap: (Double, Double, String) -> Unit,
    onClickActivity: (HotPlace) -> Unit,
) {
    val windowSizeType = rememberWindowSizeType()
    val gridState = rememberLazyGridState()
    // Derived from the grid's scroll position and passed to the map button as its index, so the
    // button can react to scrolling.
    val scrollOffset by rememberScrollOffset(gridState)
    val cartCount by countViewModel.count.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val hotPlaceArea by viewModel.areaDetail.collectAsState()
    val totalCount by viewModel.shareRequests.collectAsState()
    val title by viewModel.title.collectAsState()
    // Paging items are collected separately from the state flows; the grid and the divider check
    // both read from this snapshot.
    val cyviZo = viewModel.pagedSights.collectAsLazyPagingItems()
    val isShareLoading by viewModel.isEnabled.collectAsState()
    val areaSightId by viewModel.areaId.collectAsState()
    val sortType by viewModel.category.collectAsState()

    // Every window size starts with the grid layout.
    var cardType by rememberSaveable(windowSizeType) {
        // Keyed on windowSizeType, so a change of window size throws away a Wide choice the user
        // made and starts again from Grid.
        mutableStateOf(
            when (windowSizeType) {
                WindowSizeType.Compact -> CardType.Grid
                WindowSizeType.Medium -> CardType.Grid
            },
        )
    }
    // Wide cards take a whole row; grid cards get more columns on wider screens.
    val columnCount by remember(cardType, windowSizeType) {
        // Worked values: Wide gives 1 column whatever the size, Grid on Compact gives 2, and Grid
        // on Medium gives 4.
        mutableIntStateOf(
            if (cardType == CardType.Wide) {
                1
            } else {
                when (windowSizeType) {
                    WindowSizeType.Compact -> 2
                    WindowSizeType.Medium -> 4
                }
            },
        )
    }

    OnLifecycleEvent { _, event ->
        when (event) {
            // The count is reloaded on every resume, so returning from the cart or another screen
            // shows a fresh number.
            Lifecycle.Event.ON_RESUME -> countViewModel.loadCount()
            else -> Unit
        }
    }

    // Keyed on Unit, so the four collectors start once when the screen enters composition and run
    // side by side until it leaves.
    LaunchedEffect(Unit) {
        // An error shows its message, if any, and closes the screen.
        launch {
            // The message is trimmed only for the check: "   " shows no toast, while "x " is shown
            // untrimmed. The screen closes in both cases.
            viewModel.marketingEvents.collect { error ->
                if (error.message.trim().isNotEmpty()) {
                    showToastMessage(error.message)
                }
                onFinish()
            }
        }
        launch {
            viewModel.shareEvents.collect {
                // Each emission jumps the grid back to the first item, for example after the list
                // content is replaced.
                gridState.requestScrollToItem(0)
            }
        }
        launch {
            // Each emitted text goes straight to the caller's share handler. The screen does not
            // build the text itself.
            viewModel.searchQueries.collect { shareText ->
                onClickShare(shareText)
            }
        }
        launch {
            // Each event is logged with the currently selected sight id as a string. The area id
            // and the sight name are each wrapped in a one-element array.
            viewModel.favorites.collect { event ->
                Tracker.analytics().screenLogger().log(
                    LogData.Type.HOTPLACE,
                    areaSightId.toString(),
                    event.areaName,
                    arrayOf(event.areaId),
                    arrayOf(event.areaSightName),
                )
            }
        }
    }

    // key = title ties the scaffold's toolbar state to the current title.
    CollapsingToolbarScaffold(
        modifier = modifier,
        scrollFlags = ScrollStrategy.EnterAlways,
        key = title,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                ToolbarView(
                    title = stringResource(R.string.area_hot_places_title),
                    onClickBack = onFinish,
                ) {
                    // While isShareLoading is true, the animation replaces both the share icon and
                    // the cart button, so neither can be tapped.
                    if (isShareLoading) {
                        LottieAssetView(
                            modifier = Modifier
                                .padding(vertical = 6.dp, horizontal = 8.dp)
                                .size(22.dp),
                            assetName = "loading_hot_place_share.json",
                        )
                    } else {
                        // Tapping sets searchEnabled to true rather than calling a method, and the
                        // view model reacts to that value.
                        Icon(
                            painter = painterResource(DesignSystemR.drawable.ic_share),
                            contentDescription = null,
                            modifier = Modifier
                                .clickableWithShape(
                                    shape = CircleShape,
                                    onClick = {
                                        viewModel.searchEnabled.value = true
                                    },
                                )
                                .padding(6.dp),
                            tint = AppTheme.colors.iconPrimary,
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        CartIconButton(
                            count = cartCount,
                            onClickCart = onClickCart,
                        )
                    }
                }
                // The delegated state is copied into a local so Kotlin can smart-cast it to
                // non-null. The chips only appear once the area detail has loaded.
                val area = hotPlaceArea
                if (area != null) {
                    // Choosing a chip writes both the sight id and its name, which together change
                    // the selection shown and the data the view model provides.
                    AreaSightChips(
                        areaSights = area.areaSights,
                        selectedAreaSightId = areaSightId,
                        onClickAreaSight = { sightId, areaSightName ->
                            viewModel.areaId.value = sightId
                            viewModel.keyword.value = areaSightName
                        },
                    )
                }
            }
        },
        stickyHeader = {
            HotPlaceSortBar(
                count = totalCount,
                sortType = sortType,
                cardType = cardType,
                onChangeSortType = { changedSortType ->
                    viewModel.category.value = changedSortType
                },
                onChangeCardType = { onChangeCardType ->
                    cardType = onChangeCardType
                },
            )
        },
        bottomOverlay = {
            val area = hotPlaceArea
            if (area != null) {
                // Hidden until the area detail exists, because the click needs that area's
                // latitude, longitude and title.
                HotPlaceMapButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 30.dp),
                    index = scrollOffset,
                    onClickMap = {
                        onClickMap(area.latitude, area.longitude, area.areaTitle)
                    },
                )
            }
        },
        topOverlay = {
            if (isLoading) {
                LoadingView()
            }
        },
    ) {
        // The column count is recomputed whenever the card type or window size changes, which
        // changes the grid's span.
        LazyVerticalGridByPaging(
            lazyPagingItems = cyviZo,
            state = gridState,
            columns = columnCount,
            contentPadding = PaddingValues(start = 8.dp, end = 8.dp, bottom = 30.dp),
            emptyContent = {
                if (!isLoading) {
                    // The empty message is held back while isLoading is true, so an empty grid
                    // during a load does not briefly show it.
                    EmptyView(
                        modifier = Modifier.fillMaxSize(),
                        message = stringResource(R.string.area_hot_places_empty),
                    )
                }
            },
        ) { item, index ->
            when (cardType) {
                CardType.Wide -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        HotPlaceWideItem(
                            viewData = item,
                            onClickItem = { onClickActivity(item) },
                        )
                        // There is no divider after the last card: with itemCount 5, indexes 0 to
                        // 3 get one and index 4 does not.
                        if (index != cyviZo.itemCount - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                                color = AppTheme.palette.neutral.line,
                            )
                        }
                    }
                }

                // Grid cards carry no dividers, because the spacing between cells separates them.
                CardType.Grid -> {
                    HotPlaceGridItem(
                        viewData = item,
                        onClickItem = { onClickActivity(item) },
                    )
                }

                else -> Unit
            }
        }
    }
}

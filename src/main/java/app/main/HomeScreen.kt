/*
 * Builds the home tab from HomeViewModel flows. The section list feeds a LazyColumn that picks a
 * view for each item by section type, and the same list decides which area state the header shows.
 * The header is drawn over the list in a Box and shares the list's LazyListState and a HazeState,
 * so it can follow scrolling and draw the haze effect over the content beneath it. Taps inside
 * sections are narrowed to the ids the screen's callbacks take, and the extra arguments the
 * section views pass are dropped. The cart count shown in the header comes from cartViewModel.
 */
package app.main

import activitycards.ui.ActivityCardsView
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.home.sections.HomeSection
import app.home2.HomeViewModel
import app.recent.RecentActivityViewModel
import app.reviewcount.ReviewCountViewModel
import app.ui.bestseller.ActivityBestSellerView
import app.ui.cyvizo.CyviZoView
import app.ui.home.HomeAreaHeaderView
import app.ui.newproduct.NewProductView
import containers.sectionmagazine.SectionMagazineView
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.haze
import feature.home.header.AreaState
import feature.home.header.HomeHeaderView
import ui.exclusive.activityExclusiveView
import ui.sections.SectionView

/**
 * Home tab: the home feed of the recent area, one view per section, under the home header
 * (search, area, cart). The feed is requested when the tab opens; a reselect of the tab scrolls
 * back to the top.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    cartViewModel: ReviewCountViewModel,
    wishViewModel: RecentActivityViewModel,
    handleUrl: (String) -> Unit,
    onClickSearch: () -> Unit,
    onClickWelriViaMap: () -> Unit,
    onClickCart: () -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickAreaViewAll: () -> Unit,
    onClickArea: (Long) -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickSight: (Long, Long) -> Unit,
    onClickTheme: (Long) -> Unit,
    onClickMoreInMagazine: (Long) -> Unit,
    onClickMagazine: (Long) -> Unit,
    onClickViewAllInBestSeller: (Long, Long?) -> Unit,
    onClickMoreInNewProduct: (Long) -> Unit,
    onClickSeeCardBannersView: (Long) -> Unit,
    onClickSeeBeltBannersView: (Long) -> Unit,
    homeViewModel: HomeViewModel,
    context: Context,
    bottomBarHeight: Dp,
    reselectCount: Int
) {
    // Each new list recomposes the LazyColumn and, through the remember key below, recomputes
    // areaState.
    val sections by homeViewModel.homeListFlow.collectAsState()
    val searchPlaceHolder by homeViewModel.messagesFlow.collectAsState()
    // May be null until loaded; only its areaId is read, by the best seller's view-all.
    val marketingData by homeViewModel.marketingDataFlow.collectAsState()
    val cartCount by cartViewModel.count.collectAsState()
    // One state is shared by the list, the header and the reselect scroll, so all three see the
    // same position.
    val listState = rememberLazyListState()
    // Remembered, so recomposition keeps one HazeState; the list and the header must hold the same
    // instance for the effect to connect them.
    val hazeState = remember { HazeState() }

    // The header shows the recent area when the feed has one, else the popular areas.
    val areaState = remember(sections) {
        // Precedence example: if the list holds both a ViewAllAreaProductsSection and a
        // PopularAreasSection, the first match wins and gives Area. If it holds neither, the
        // header gets Hidden.
        sections.filterIsInstance<HomeSection.ViewAllAreaProductsSection>().firstOrNull()
            ?.let { AreaState.Area(it) }
            ?: sections.filterIsInstance<HomeSection.PopularAreasSection>().firstOrNull()
                ?.let { AreaState.PopularAreas(it) }
            ?: AreaState.Hidden
    }

    // Keyed on Unit, so loading starts once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.startLoading()
    }

    // Each new reselectCount restarts this effect, so every reselect after the first value
    // triggers a scroll.
    LaunchedEffect(reselectCount) {
        // 0 is the starting value and means no reselect yet.
        if (reselectCount == 0) return@LaunchedEffect
        // The call suspends until the animation ends. A further reselect during the scroll cancels
        // this run and starts a new one from the current position.
        listState.animateScrollToItem(0)
    }

    // Box draws later children on top, which puts the header over the list.
    Box(modifier = modifier.fillMaxSize()) {
        // The list fills the screen, but its bottom content padding keeps the last section
        // scrollable clear of the bottom bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .haze(hazeState),
            state = listState,
            contentPadding = PaddingValues(bottom = bottomBarHeight)
        ) {
            // No key is given, so items are tracked by position. In the best seller branch,
            // view-all passes area id 0 while marketing data is null, and the category id goes
            // through toLongOrNull: "12" gives 12, and any text that is not a number gives null.
            // Section types without a branch fall to else and draw nothing.
            itemsIndexed(sections) { _, section ->
                when (section) {
                    // Room for the header, which is drawn over the list.
                    is HomeSection.ToolbarSpaceSection -> Spacer(Modifier.height(120.dp))

                    is HomeSection.SectionWrapper -> SectionView(
                        viewData = section.viewData,
                        onClickMoreInSection = { _, link -> handleUrl(link) },
                        onClickGoodsInSection = { _, id, _ -> onClickActivity(id) },
                        onClickAccommodationInSection = { _, id, _ -> onClickAccommodation(id) }
                    )

                    is HomeSection.BestSellerSection -> ActivityBestSellerView(
                        viewData = section.viewData,
                        onClickViewAllInBestSeller = { _, categoryId ->
                            onClickViewAllInBestSeller(marketingData?.areaId ?: 0L, categoryId.toLongOrNull())
                        },
                        onClickGoodsInBestSeller = { card -> onClickActivity(card.id) }
                    )

                    is HomeSection.HotPlaceSection -> CyviZoView(
                        viewData = section.viewData,
                        onClickSight = { productId, saleItemId, _ ->
                            // A sight without both ids has nothing to open.
                            if (productId != null && saleItemId != null) {
                                // The null check smart-casts both ids to Long, which lets them be
                                // passed to the non-null callback.
                                onClickSight(productId, saleItemId)
                            }
                        }
                    )

                    is HomeSection.PopularActivitiesSection -> ActivityCardsView(
                        viewData = section.viewData,
                        onClickItem = { card -> onClickActivity(card.id) }
                    )

                    is HomeSection.SectionMagazineSection -> SectionMagazineView(
                        viewData = section.viewData,
                        openSeeDetailLink = handleUrl,
                        onClickActivityItem = onClickActivity,
                        onClickAccommodationItem = onClickAccommodation,
                        sendEventClickMagazineSectionItem = { _, _ -> }
                    )

                    is HomeSection.NewProductSection -> NewProductView(
                        viewData = section.viewData,
                        onClickGoodsInSection = { _, id, _ -> onClickActivity(id) },
                        onClickMore = { onClickMoreInNewProduct(section.viewData.areaId) }
                    )

                    is HomeSection.ExclusiveSection -> activityExclusiveView(
                        viewData = section.viewData,
                        onClickGoods = { id, _ -> onClickActivity(id) }
                    )

                    is HomeSection.ViewAllAreaProductsSection -> HomeAreaHeaderView(
                        viewData = section.viewData,
                        onClickArea = { area -> onClickArea(area.id) },
                        onRemoveAreaId = onClickAreaViewAll
                    )

                    is HomeSection.DividerSection -> HorizontalDivider(Modifier.fillMaxWidth())

                    else -> Unit
                }
            }
        }

        // Aligned to the top of the Box; the 120 dp ToolbarSpaceSection spacer keeps the first
        // section from starting under it. onClickArea is passed on directly here, while the list's
        // area header first unwraps area.id.
        HomeHeaderView(
            modifier = Modifier.align(Alignment.TopCenter),
            state = listState,
            hazeState = hazeState,
            cartCount = cartCount,
            searchPlaceHolder = searchPlaceHolder,
            areaTextState = areaState,
            onClickSearch = onClickSearch,
            onClickWelriViaMap = onClickWelriViaMap,
            onClickCart = onClickCart,
            onClickAreaViewAll = onClickAreaViewAll,
            onClickArea = onClickArea
        )
    }
}

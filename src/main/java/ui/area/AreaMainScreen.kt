/*
 * Builds the main screen for one area, identified by areaId. It collects the area detail, the
 * section list state, the cart count and the recent activities from their view models, then places
 * them in a scaffold: a toolbar, floating buttons, an area-picker overlay and the content list.
 * Navigation leaves the screen through the callback parameters, and most callbacks also log an
 * analytics event. The one exception is the ad popup, which routes links itself through UrlRouter.
 * Two pieces of state are shared between slots: selectedCountry is set from the content and
 * cleared by the overlay's dismiss, and listState is shared between the content list and the
 * bottom button's scroll offset.
 */
package ui.area

import analytics.ActivityClickEvent
import analytics.AdBannerT1ClickEvent
import analytics.AdBannerT1ImpressionEvent
import analytics.AdBannerT2ClickEvent
import analytics.AdBannerT2ImpressionEvent
import analytics.AdPopupClickEvent
import analytics.AdPopupImpressionEvent
import analytics.BannerMoreClickEvent
import analytics.BannerV2ClickEvent
import analytics.CategoryClickEvent
import analytics.HotplaceClickEvent
import analytics.SectionClickEvent
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.area.bottombutton.BottomFloatingButton
import app.area.toolbar.AreaToolbarView
import kr.co.belrato.waug.R
import app.areas.modal.ModalByAreas
import app.home.sections.HomeSection
import app.reviewcount.ReviewCountViewModel as AuthRepository
import app.main.ui.MainContentsView
import app.navigation.UrlRouter
import app.recent.RecentActivityViewModel
import app.tracking.MainTracker
import app.tracking.events.SearchEvent
import app.typography.AppTheme as WaugTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.fab.AnimatedMultiFab
import app.ui.utils.BindLifecycle as LifecycleHandler
import app.ui.utils.rememberListScrollOffset
import area.AreaState
import area.AreaViewModel
import kotlinx.coroutines.launch
import mainpopup.MainPopupViewModel
import ui.loading.SpinnerLoading
import ui.sheets.AdBottomSheet

/**
 * Stateless toward its caller apart from the callbacks: every navigation target is supplied from
 * outside. The area view model comes from a Hilt assisted factory, which receives areaId when that
 * view model is created. The other three view models come from the plain viewModel() call. Only
 * onFinish, onError and the click callbacks are required; the view models have defaults so that
 * previews or tests can pass their own.
 */
@Composable
fun AreaMainScreen(
    areaId: Long,
    modifier: Modifier = Modifier,
    areaViewModel: AreaViewModel = hiltViewModel<AreaViewModel, AreaViewModel.Factory>(
        creationCallback = { factory -> factory.create(areaId) }
    ),
    authRepository: AuthRepository = viewModel(),
    recentActivityViewModel: RecentActivityViewModel = viewModel(),
    mainPopupViewModel: MainPopupViewModel = viewModel(),
    onFinish: () -> Unit,
    onError: (String) -> Unit,
    onClickCart: () -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickMap: (String, Double?, Double?) -> Unit,
    onClickSearch: (Long) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickCategoryGoods: (Long, Long?) -> Unit,
    handleUrl: (String) -> Unit,
    onClickSight: (Long, Long) -> Unit,
    onClickTheme: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickMagazineMore: (Long) -> Unit,
    onClickMagazine: (Long) -> Unit,
    onClickViewAllInBestSeller: (Long, Long?) -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickSeeCardBannersView: (Long) -> Unit,
    onClickSeeBeltBannersView: (Long) -> Unit,
    onClickMoreInNewProduct: (Long) -> Unit
) {
    // Used in two places: to resolve the fallback error string and to hand the context to
    // UrlRouter when a popup banner is clicked.
    val context = LocalContext.current
    // The same list state is passed to MainContentsView and observed here, so the scroll position
    // of the section list drives the bottom button.
    val listState = rememberLazyListState()
    // Derived from listState and passed to BottomFloatingButton as selectedIndex, so scrolling the
    // list changes which button entry is shown as selected.
    val scrollOffset by rememberListScrollOffset(listState)
    // Shown as the badge in the toolbar, and reloaded on every ON_RESUME through loadCount.
    val cartCount by authRepository.count.collectAsState()
    // Nullable until the area detail arrives. It supplies the title for logging and for the popup
    // gate, and the coordinates for the map button; until then lat and lng are passed to
    // onClickMap as null.
    val areaInfo by areaViewModel.areaDetailState.collectAsState()
    // Drives the three content branches: loading, error and success.
    val areaState by areaViewModel.areaMainState.collectAsState()
    // Country whose areas are shown in the area picker modal
    var selectedCountry by remember { mutableStateOf<HomeSection.AreaHeaderSection.Country?>(null) }
    var floatingButtonHeight by remember { mutableStateOf(0.dp) }
    // Fed to AnimatedMultiFab. On a click the title is looked up again from the view model by id,
    // because the FAB callback only returns the id.
    val recentActivities by recentActivityViewModel.activities.collectAsState()
    // True when more than three activities were viewed recently; the multi-FAB then offers the
    // "more" entry. With an empty list the FAB is not shown at all.
    val showRecentActivities by recentActivityViewModel.hasManyItems.collectAsState()
    // Empty until the detail state has a title. Events logged before then carry an empty area
    // name, and the ad bottom sheet further down is not composed at all while this is empty.
    val areaName = areaInfo?.areaTitle ?: ""

    // The handler receives lifecycle events; only ON_RESUME is acted on here.
    LifecycleHandler { _, event ->
        when (event) {
            // Resume covers both the first display and returning from another screen, such as the
            // cart or an activity page. The count and the recent list therefore reflect changes
            // made elsewhere.
            Lifecycle.Event.ON_RESUME -> {
                // Refreshes the cart badge count.
                authRepository.loadCount()
                // Re-triggers the recent activity view model on each resume, in the same place as
                // the cart reload.
                recentActivityViewModel.emitInitialEvent()
            }
            else -> Unit
        }
    }

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. It does not restart on recomposition, which avoids duplicate
    // subscriptions that would log each event twice.
    LaunchedEffect(Unit) {
        // The child coroutine keeps collection inside the effect's scope, so it is cancelled
        // together with the effect.
        launch {
            // Every event the area view model emits is forwarded unchanged to the area event log.
            // This screen does not filter or transform them.
            areaViewModel.eventFlow.collect { event ->
                MainTracker.analytics().areaEvents().log(event)
            }
        }
    }

    // The scaffold takes four slots. The top bar holds the toolbar, whose search click passes
    // areaId and logs a search click for the area screen. The bottom bar holds the floating
    // buttons. The overlay holds the area picker, which is composed only while selectedCountry is
    // non-null. The content switches on areaState.
    WaugLayoutScaffold(
        modifier = modifier,
        containerColor = WaugTheme.colors.background,
        topBar = {
            AreaToolbarView(
                cartCount = cartCount,
                onFinish = onFinish,
                onClickSearch = {
                    onClickSearch(areaId)
                    MainTracker.search().click().log(SearchEvent.Click.Screen.AREA)
                },
                onClickCart = onClickCart
            )
        },

        bottomBar = {
            BottomFloatingButton(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                selectedIndex = scrollOffset,
                onChangeHeight = { floatingButtonHeight = it },
                onClickMap = {
                    onClickMap(areaName, areaInfo?.lat, areaInfo?.lng)
                }
            )

            AnimatedMultiFab(
                bottomPadding = 28.dp,
                hasManyItems = showRecentActivities,
                activities = recentActivities,
                onClickActivity = { activityId ->
                    onClickActivity(activityId)
                    val activityName = recentActivityViewModel.getActivityTitle(activityId)
                    MainTracker.recentActivity().logClick(activityId, activityName)
                },
                onClickMore = {
                    onClickRecentlyActivities()
                    MainTracker.recentActivity().logClick(0L, "")
                }
            )
        },
        overlay = {
            selectedCountry?.let { country ->
                ModalByAreas(
                    visible = true,
                    name = country.name,
                    areas = country.areas.filterIsInstance<HomeSection.AreaHeaderSection.Country.Area>().filter { it.id != areaId },
                    onSelectedArea = { area -> onClickArea(area.id) },
                    onDismiss = {
                        selectedCountry = null
                    }
                )
            }
        },
        content = {
            when (val state = areaState) {
                is AreaState.Loading -> SpinnerLoading()
                is AreaState.Error -> {
                    // Run as an effect keyed on the state, so onError and onFinish fire once per
                    // Error state. A null or empty message falls back to the
                    // area_error_message string, so the callback never receives an empty text.
                    LaunchedEffect(state) {
                        // Example: a message of null or "" reaches onError as the localized
                        // area_error_message string, while a message such as "timeout" is passed
                        // through unchanged.
                        onError(state.message.takeUnless { it.isNullOrEmpty() } ?: context.getString(
                            R.string.area_error_message))
                        // Called after onError, so the caller receives the message before it is
                        // asked to close the screen.
                        onFinish()
                    }
                }
                is AreaState.Success -> {
                    // Several activity slots (sight, theme, best seller and new product) all route
                    // to the same onClickActivity. A country click stores the country, which opens
                    // the overlay modal; that modal lists only that country's areas, without the
                    // current one. The category goods click ignores its argument and always passes
                    // areaId with a null second value. Banner and ad events send areaId converted
                    // to Double, while the magazine, sight and activity events send it as a Long.
                    // The best activity and best accommodation clicks are logged under the fixed
                    // section key "good_area_all".
                    MainContentsView(
                        listState = listState,
                        bottomPadding = 60.dp,
                        sections = state.sections,
                        handleUrl = handleUrl,
                        onClickSeeCardBannersView = onClickSeeCardBannersView,
                        onClickSeeBeltBannersView = onClickSeeBeltBannersView,
                        onClickActivity = onClickActivity,
                        onClickAccommodation = onClickAccommodation,
                        onClickArea = onClickArea,
                        onClickActivityInSight = onClickActivity,
                        onClickSight = onClickSight,
                        onClickTheme = onClickTheme,
                        onClickActivityInTheme = onClickActivity,
                        onClickViewAllInBestSeller = onClickViewAllInBestSeller,
                        onClickActivityInBestSeller = onClickActivity,
                        onClickMagazineMore = onClickMagazineMore,
                        onClickMagazine = onClickMagazine,
                        onClickActivityInNewProduct = onClickActivity,
                        onClickAccommodationInNewProduct = onClickAccommodation,
                        onClickMoreInNewProduct = onClickMoreInNewProduct,
                        onClickCountry = { country -> selectedCountry = country },
                        onClickCategoryGoods = { onClickCategoryGoods(areaId, null) },
                        onBannerV2Click = { index, bannerId, bannerName ->
                            MainTracker.analytics().banners().logBannerV2Click(
                                BannerV2ClickEvent.Screen.AREA, index, bannerId, bannerName,
                                areaId.toDouble(), areaName
                            )
                        },
                        onBannerMoreClick = { bannerId, bannerName ->
                            MainTracker.analytics().banners().logBannerMoreClick(
                                BannerMoreClickEvent.Screen.AREA, bannerId, bannerName
                            )
                        },
                        onAdBannerT1Impression = { groupId, index, bannerId, bannerName ->
                            MainTracker.analytics().banners().logAdBannerT1Impression(
                                groupId, index, bannerId, bannerName, areaId.toDouble(), areaName,
                                AdBannerT1ImpressionEvent.Screen.AREA
                            )
                        },
                        onAdBannerT1Click = { groupId, index, bannerId, bannerName ->
                            MainTracker.analytics().banners().logAdBannerT1Click(
                                groupId, index, bannerId, bannerName, areaId.toDouble(), areaName,
                                AdBannerT1ClickEvent.Screen.AREA
                            )
                        },
                        onAdBannerT2Impression = { groupId, index, bannerId, bannerName ->
                            MainTracker.analytics().banners().logAdBannerT2Impression(
                                groupId, index, bannerId, bannerName, areaId.toDouble(), areaName,
                                AdBannerT2ImpressionEvent.Screen.AREA
                            )
                        },
                        onAdBannerT2Click = { groupId, index, bannerId, bannerName ->
                            MainTracker.analytics().banners().logAdBannerT2Click(
                                groupId, index, bannerId, bannerName, areaId.toDouble(), areaName,
                                AdBannerT2ClickEvent.Screen.AREA
                            )
                        },
                        onMagazineMoreClickLog = { sectionId, magazineSectionName ->
                            MainTracker.analytics().contents().logMagazineMoreClick(sectionId, magazineSectionName)
                        },
                        onMagazineClickLog = { magazineId, magazineName ->
                            MainTracker.analytics().contents().logMagazineClick(
                                magazineId, magazineName, areaId, areaName
                            )
                        },
                        onCategoryNameClickLog = { categoryName ->
                            MainTracker.engagement().area().logCategoryClick(categoryName = categoryName)
                        },
                        onThemeCategoryClickLog = { id, areaName, categoryName ->
                            MainTracker.analytics().themes().logCategoryClick(id, areaName, categoryName)
                        },
                        onCategoryClickLog = { category ->
                            MainTracker.analytics().categories().logCategoryClick(
                                category.id, category.name, CategoryClickEvent.Screen.MAIN
                            )
                        },
                        onAreaCategoryClickLog = { id, areaName, category ->
                            MainTracker.analytics().categories().logCategoryClickInArea(
                                category.id, category.name, CategoryClickEvent.Screen.AREA, id, areaName
                            )
                        },
                        onAreaViewLog = { id, areaName ->
                            MainTracker.engagement().area().logAreaView(id, areaName)
                        },
                        onSightClickLog = { sightId, areaSightName ->
                            MainTracker.analytics().sights().logSightClick(
                                HotplaceClickEvent.Screen.AREA, sightId, areaSightName, areaId, areaName
                            )
                        },
                        onActivityClickLog = { activityId, activityName ->
                            MainTracker.analytics().activities().logActivityClick(
                                ActivityClickEvent.Screen.AREA, activityId, activityName, areaId, areaName
                            )
                        },
                        onThemeClickLog = { themeAreaId, themeAreaName, themeId, themeName ->
                            if (themeAreaId != null && themeAreaName != null) {
                                // Logged only when the theme carries both an area id and an area
                                // name. If either is null, the click is still handled by
                                // onClickTheme, but no theme event is recorded.
                                MainTracker.analytics().themes().logThemeClick(
                                    themeAreaId, themeAreaName, themeId, themeName
                                )
                            }
                        },
                        onBestActivityClickLog = { sectionTitle, activityId, activityName ->
                            MainTracker.analytics().contents().logSectionItemClick(
                                "good_area_all", sectionTitle, SectionClickEvent.ItemType.ACTIVITY,
                                activityId, activityName
                            )
                        },
                        onBestAccommodationClickLog = { sectionTitle, accommodationId, accommodationName ->
                            MainTracker.analytics().contents().logSectionItemClick(
                                "good_area_all", sectionTitle, SectionClickEvent.ItemType.ACCOMMODATION,
                                accommodationId, accommodationName
                            )
                        }
                    )

                    // The sheet appears only once the area detail has loaded with a non-empty
                    // title. This ensures that popup impressions and clicks are logged with a real
                    // area name rather than "".
                    if (areaName.isNotEmpty()) {
                        // A click opens banner.link for every banner, ad or not. The click
                        // event is logged only for ad banners and only after the URL has been
                        // handed to UrlRouter.
                        AdBottomSheet(
                            userId = areaId,
                            viewModel = mainPopupViewModel,
                            onClickBanner = { banner, popupId, position ->
                                UrlRouter.routeUrl(context, banner.link)
                                if (banner.isAd) {
                                    // Click events go through the engagement tracker, while
                                    // impressions below go through the analytics tracker. Both
                                    // carry the popup id, the banner name, the banner id, the
                                    // position and the area.
                                    MainTracker.engagement().adPopup().logClick(
                                        popupId, banner.name, banner.id, position,
                                        AdPopupClickEvent.Screen.AREA, areaId.toDouble(), areaName
                                    )
                                }
                            },
                            onAppearBanner = { banner, popupId, position ->
                                if (banner.isAd) {
                                    // Logged each time the sheet reports that a banner has
                                    // appeared, and only for ad banners. Non-ad banners produce no
                                    // impression event.
                                    MainTracker.analytics().adPopup().logImpression(
                                        popupId, banner.name, banner.id, position,
                                        AdPopupImpressionEvent.Screen.AREA, areaId.toDouble(), areaName
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    )
}

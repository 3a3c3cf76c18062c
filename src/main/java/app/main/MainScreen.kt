/*
 * Builds a five-tab main screen: a NavHost whose destinations are keyed by TabItem labels, with
 * MainNavigationBar, a loading indicator and, for signed-in users, a member-benefit popup stacked
 * over it in one Box. Most screen-level state is held in retained mutable holders, so it outlives
 * recomposition and, per the comment below, a rotation. Routes from the benefit view model wait in
 * a pending holder until the graph is built, then drive navigation. The navigation bar reports its
 * height, tab reselections and the my-page tab position back into that state, which is then passed
 * down to the tab screens and the popup. Lifecycle observers refresh member benefits, cart count,
 * wish events and my-page data.
 */
package app.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.benefit2.BenefitViewModel
import app.booking.viewdata.VoucherInfoViewData
import booking.calendar.CalendarIntentViewData
import app.calendar.CalendarViewModel as FenvoRioViewModel
import app.calendar.OrderGoodsCalendarViewModel as ActivityBookingViewModel
import app.calendar.RenbevanCalendarViewModel as SolriRoViewModel
import app.calendar.RentalCarCalendarIntentViewModel as TalneVanViewModel
import app.reviewcount.ReviewCountViewModel as CartViewModel
import app.collection3.CollectionViewModel
import app.home2.HomeViewModel
import app.main.views.MainNavigationBar
import mypage.MyPageViewModel
import app.booking.list.BookingListViewModel as MyTripViewModel
import app.navigation2.addNavigationRoute
import app.resource.R
import app.navigation3.TabItem
import app.ui.utils.BindLifecycle as LifecycleObserverEffect
import app.ui.utils.rememberSignInState as rememberIsSignedIn
import app.ui.edgetoedge.rememberDevicePosture as rememberWindowType
import app.booking.util.toast
import app.recent.RecentActivityViewModel as WishViewModel
import ui.loading.LoadingIndicator
import magazine.area.filter.MagazineAreaFilterViewData

/**
 * Each view model parameter defaults to viewModel() from the nearest ViewModelStoreOwner.
 * cartViewModel and wishViewModel are handed to more than one tab, so those tabs share one
 * instance. The callbacks are forwarded unchanged to the tab screens.
 */
@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    mainActivityViewModel: BenefitViewModel,
    myTripViewModel: MyTripViewModel = viewModel(),
    cartViewModel: CartViewModel = viewModel(),
    wishViewModel: WishViewModel = viewModel(),
    collectionViewModel: CollectionViewModel = viewModel(),
    activityBookingViewModel: ActivityBookingViewModel = viewModel(),
    fenvoRioViewModel: FenvoRioViewModel = viewModel(),
    solriRoViewModel: SolriRoViewModel = viewModel(),
    talneVanViewModel: TalneVanViewModel = viewModel(),
    myPageViewModel: MyPageViewModel = viewModel(),
    homeViewModel: HomeViewModel = viewModel(),
    appVersion: String,
    onRequestSignIn: () -> Unit,
    showToast: (String) -> Unit,
    onFinish: () -> Unit,
    onClickSearch: () -> Unit,
    onClickArea: (Long) -> Unit,
    handleUrl: (String) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickWelriViaMap: () -> Unit,
    onClickSeeCardBannersView: (Long) -> Unit,
    onClickSeeBeltBannersView: (Long) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickTheme: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickSight: (Long, Long) -> Unit,
    onClickMoreInMagazine: (Long) -> Unit,
    onClickViewAllInBestSeller: (Long, Long?) -> Unit,
    onClickMoreInNewProduct: (Long) -> Unit,
    onClickOrder: (ActivityResultLauncher<Intent>, Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickBookingByAccommodation: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickBookingByRenbevan: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickViewVoucherByRenbevan: (String, Long) -> Unit,
    onClickEmptyByRenbevan: () -> Unit,
    onClickBookingByRentalCar: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickEmptyByRentalCar: () -> Unit,
    onClickMagazine: (Long) -> Unit,
    onClickAreaFilter: (ActivityResultLauncher<Intent>, List<MagazineAreaFilterViewData>, List<Long>) -> Unit,
    onClickCollection: (ActivityResultLauncher<Intent>, String) -> Unit,
    onClickSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    onClickProfile: (ActivityResultLauncher<Intent>) -> Unit,
    onClickAppSetting: (ActivityResultLauncher<Intent>) -> Unit,
    onClickCoupon: () -> Unit,
    onClickPoint: () -> Unit,
    onClickReview: (Long, String) -> Unit,
    onClickWriteReview: (ActivityResultLauncher<Intent>, Long, Long, String) -> Unit,
    onClickCart: () -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickActivityBookings: () -> Unit,
    onClickAccommodationBookings: () -> Unit,
    onClickRenbevanBookings: () -> Unit,
    onClickRentalCarBookings: () -> Unit,
    onClickWeldaLorBookings: () -> Unit,
    onClickReviews: () -> Unit,
    onClickInquiry: () -> Unit,
    onClickBenefit: () -> Unit,
    onClickTerms: () -> Unit,
    onClickWaugCompanyInfo: () -> Unit,
    onClickAreaViewAll: () -> Unit,
    onSighOut: () -> Unit,
    onResetPasswordSuccess: (ActivityResultLauncher<Intent>) -> Unit,
    onChangeSettings: () -> Unit,
    onErrorByRequestMember: (Int, String) -> Unit
) {

    // Used for the back-press toast and passed to HomeScreen.
    val context = LocalContext.current

    // Converts the Box's pixel size and root position to dp inside onGloballyPositioned.
    val density = LocalDensity.current

    // Height and top of the whole Box in dp, only for MemberBenefitPopup. Both stay 0.dp until the
    // first layout pass reports them.
    val containerHeight = retain { mutableStateOf(0.dp) }
    val containerTop = retain { mutableStateOf(0.dp) }

    // A mutable sign-in flag. MyPageScreen writes it through onSignInChanged, and it gates both
    // the resume refresh and the benefit popup.
    val isSignedIn = rememberIsSignedIn()

    val navController = rememberNavController()

    // Route taken from routeEvents that is waiting to be navigated to; null means nothing is
    // pending.
    val pendingCouponRoute = retain { mutableStateOf<String?>(null) }
    // True means the next back press on the home tab shows the exit toast instead of finishing.
    val isFirstBackPress = retain { mutableStateOf(true) }
    // Height reported by MainNavigationBar, passed to every tab screen as bottomBarHeight.
    val bottomBarHeight = retain { mutableStateOf(0.dp) }
    // Becomes true only inside the NavHost builder, so the pending-route effect cannot navigate
    // before the destinations exist.
    val isNavGraphReady = retain { mutableStateOf(false) }
    // Only MyTripScreen changes this, through onLoadingChanged.
    val isLoading = retain { mutableStateOf(false) }
    // Holds the default PagePosition() until the navigation bar reports the my-page tab's offset
    // and width.
    val pagePosition = retain { mutableStateOf(PagePosition()) }

    // 탭 재선택 횟수
    val homeReselectCount = retain { mutableIntStateOf(0) }
    // Screens get only the number, so a change is the signal and its size does not matter. For
    // example, reselecting home moves homeReselectCount from 0 to 1, and HomeScreen then sees a
    // new reselectCount.
    val myTripReselectCount = retain { mutableIntStateOf(0) }
    val magazineReselectCount = retain { mutableIntStateOf(0) }
    val collectionReselectCount = retain { mutableIntStateOf(0) }
    val myPageReselectCount = retain { mutableIntStateOf(0) }

    //회원 혜택 관련
    val membersBenefitState = mainActivityViewModel.benefitState.collectAsState()

    // 네비게이션 준비 후 대기 중인 라우트로 이동
    LaunchedEffect(isNavGraphReady.value, pendingCouponRoute.value) {
        // The effect runs again when either key changes. While the graph is not ready, the route
        // stays pending rather than being dropped.
        if (isNavGraphReady.value) {
            val couponRoute = pendingCouponRoute.value
            if (couponRoute != null) {
                // Skipped when the pending route is already the current destination, so the same
                // screen is not added twice.
                if (navController.currentDestination?.route != couponRoute) {
                    navController.addNavigationRoute(couponRoute)
                }
            }
            // Cleared even when nothing was navigated. Because the holder goes back to null, a
            // later emission of the same route string is still a change and runs the effect again.
            pendingCouponRoute.value = null
        }
    }

    LaunchedEffect(Unit) {
        // Collecting this flow does not complete on its own, so the coroutine lasts until the
        // effect leaves composition. The Unit key means it starts once per entry into composition.
        launch {
            mainActivityViewModel.routeEvents.collect { route ->
                pendingCouponRoute.value = route
                // Taken once: a screen composed again (a rotation) keeps the tab it shows.
                mainActivityViewModel.routeEvents.resetReplayCache()
            }
        }
    }

    LifecycleObserverEffect(
        observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && isSignedIn.value) {
                // isSignedIn is read when ON_RESUME arrives, not when the observer is created, so
                // a sign-in made on the my-page tab counts at the next resume.
                mainActivityViewModel.refresh()
            }
        }
    )

    // 홈에서 뒤로가기를 두 번 누르면 종료
    BackHandler {
        // With an earlier back-stack entry, back simply pops. With none, only the home tab uses
        // the double-press exit, and any other tab pops.
        if (navController.previousBackStackEntry == null) {
            if (navController.currentDestination?.route == TabItem.HomeTab.label) {
                // Example: a press at 0s shows the toast, and a second press at 1.5s calls
                // onFinish. If the second press comes at 2.5s, the flag has already reset, so the
                // toast shows again.
                if (isFirstBackPress.value) {
                    isFirstBackPress.value = false
                    context.toast(R.string.toast_back_press_exit)
                    CoroutineScope(Dispatchers.Main).launch {
                        // After 2000 ms the flag goes back to true, which ends the window for the
                        // second press.
                        delay(2000L)
                        isFirstBackPress.value = true
                    }
                } else {
                    onFinish()
                }
            } else {
                navController.popBackStack()
            }
        } else {
            navController.popBackStack()
        }
    }

    LifecycleObserverEffect(
        observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_CREATE loads my-page data once. ON_RESUME reloads the cart count and wish
                // state each time the screen comes back to the foreground.
                Lifecycle.Event.ON_CREATE -> myPageViewModel.loadAll()
                Lifecycle.Event.ON_RESUME -> {
                    cartViewModel.loadCount()
                    wishViewModel.emitInitialEvent()
                }
                else -> Unit
            }
        }
    )

    // Given to CollectionScreen as windowType and to MainNavigationBar as devicePosture.
    val windowType = rememberWindowType()

    // Children draw in declaration order: the NavHost first, then the bar, the loading indicator
    // and the popup on top.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                containerHeight.value = with(density) { coordinates.size.height.toDp() }
                // The root-relative y offset becomes dp. For example, at density 2.0, y = 48 px
                // gives containerTop = 24.dp.
                containerTop.value = with(density) { coordinates.positionInRoot().y.toDp() }
            }
    ) {
        // Home is the start destination, which is why the BackHandler treats an empty back stack
        // on the home route as the exit case.
        NavHost(
            navController = navController,
            startDestination = TabItem.HomeTab.label,
            modifier = Modifier.fillMaxSize()
        ) {
            // This runs when the graph builder executes. That releases any route the pending-route
            // effect has been holding.
            isNavGraphReady.value = true

            // Routes are the TabItem label strings. The BackHandler and onResetScroll compare
            // against these same strings, so renaming a label changes all three.
            composable(TabItem.HomeTab.label) {
                // HomeScreen shares cartViewModel and wishViewModel with the other tabs. Its
                // reselectCount comes from homeReselectCount.
                HomeScreen(
                    cartViewModel = cartViewModel,
                    wishViewModel = wishViewModel,
                    handleUrl = handleUrl,
                    onClickSearch = onClickSearch,
                    onClickWelriViaMap = onClickWelriViaMap,
                    onClickCart = onClickCart,
                    onClickActivity = onClickActivity,
                    onClickAccommodation = onClickAccommodation,
                    onClickAreaViewAll = onClickAreaViewAll,
                    onClickArea = onClickArea,
                    onClickRecentlyActivities = onClickRecentlyActivities,
                    onClickSight = onClickSight,
                    onClickTheme = onClickTheme,
                    onClickMoreInMagazine = onClickMoreInMagazine,
                    onClickMagazine = onClickMagazine,
                    onClickViewAllInBestSeller = onClickViewAllInBestSeller,
                    onClickMoreInNewProduct = onClickMoreInNewProduct,
                    onClickSeeCardBannersView = onClickSeeCardBannersView,
                    onClickSeeBeltBannersView = onClickSeeBeltBannersView,
                    homeViewModel = homeViewModel,
                    context = context,
                    bottomBarHeight = bottomBarHeight.value,
                    reselectCount = homeReselectCount.intValue
                )
            }
            composable(TabItem.MyTripTab.label) {
                // MyTripScreen is the only tab that drives the shared LoadingIndicator. It also
                // receives all four calendar view models and myTripViewModel.
                MyTripScreen(
                    onRequestSignIn = onRequestSignIn,
                    activityBookingViewModel = activityBookingViewModel,
                    fenvoRioViewModel = fenvoRioViewModel,
                    solriRoViewModel = solriRoViewModel,
                    talneVanViewModel = talneVanViewModel,
                    myTripViewModel = myTripViewModel,
                    onLoadingChanged = { isLoading.value = it },
                    handleUrl = handleUrl,
                    addCalendar = addCalendar,
                    onClickOrder = onClickOrder,
                    onClickViewVoucher = onClickViewVoucher,
                    onClickAreaViewAll = onClickAreaViewAll,
                    onClickBookingByAccommodation = onClickBookingByAccommodation,
                    onClickPhoneInquiry = onClickPhoneInquiry,
                    onClickBookingByRenbevan = onClickBookingByRenbevan,
                    onClickViewVoucherByRenbevan = onClickViewVoucherByRenbevan,
                    onClickEmptyByRenbevan = onClickEmptyByRenbevan,
                    onClickBookingByRentalCar = onClickBookingByRentalCar,
                    onClickEmptyByRentalCar = onClickEmptyByRentalCar,
                    bottomBarHeight = bottomBarHeight.value,
                    reselectCount = myTripReselectCount.intValue
                )
            }
            composable(TabItem.MagazineTab.label) {
                // MagazineScreen gets no view model from here, only callbacks, bar height and its
                // reselect count.
                MagazineScreen(
                    showToast = showToast,
                    onFinish = onFinish,
                    onRequestSignIn = onRequestSignIn,
                    onClickMagazine = onClickMagazine,
                    onClickAreaFilter = onClickAreaFilter,
                    bottomBarHeight = bottomBarHeight.value,
                    reselectCount = magazineReselectCount.intValue
                )
            }

            composable(TabItem.CollectionTab.label) {
                // CollectionScreen receives windowType and shares wishViewModel with HomeScreen.
                CollectionScreen(
                    windowType = windowType,
                    collectionViewModel = collectionViewModel,
                    wishViewModel = wishViewModel,
                    onRequestSignIn = onRequestSignIn,
                    showToast = showToast,
                    onClickCollection = onClickCollection,
                    onClickActivity = onClickActivity,
                    onClickRecentlyActivities = onClickRecentlyActivities,
                    bottomBarHeight = bottomBarHeight.value,
                    reselectCount = collectionReselectCount.intValue
                )
            }

            composable(TabItem.MyPageTab.label) {
                // MyPageScreen also gets the NavController and the collected benefit state. It can
                // change isSignedIn, which shows or hides the benefit popup.
                MyPageScreen(
                    cartViewModel = cartViewModel,
                    myPageViewModel = myPageViewModel,
                    appVersion = appVersion,
                    onClickSignIn = onClickSignIn,
                    onClickProfile = onClickProfile,
                    onClickAppSetting = onClickAppSetting,
                    onClickCoupon = onClickCoupon,
                    onClickPoint = onClickPoint,
                    onClickReview = onClickReview,
                    onClickWriteReview = onClickWriteReview,
                    onClickCart = onClickCart,
                    onClickActivityBookings = onClickActivityBookings,
                    onClickAccommodationBookings = onClickAccommodationBookings,
                    onClickRenbevanBookings = onClickRenbevanBookings,
                    onClickRentalCarBookings = onClickRentalCarBookings,
                    onClickWeldaLorBookings = onClickWeldaLorBookings,
                    onClickRecentlyActivities = onClickRecentlyActivities,
                    onClickReviews = onClickReviews,
                    onClickInquiry = onClickInquiry,
                    onClickBenefit = onClickBenefit,
                    onClickTerms = onClickTerms,
                    onClickWaugCompanyInfo = onClickWaugCompanyInfo,
                    onSignInChanged = { isSignedIn.value = it },
                    onSighOut = onSighOut,
                    navController = navController,
                    onResetPasswordSuccess = onResetPasswordSuccess,
                    onChangeSettings = onChangeSettings,
                    onErrorByRequestMember = onErrorByRequestMember,
                    bottomBarHeight = bottomBarHeight.value,
                    memberBenefit = membersBenefitState.value,
                    reselectCount = myPageReselectCount.intValue
                )
            }
        }

        // Aligned to the bottom over the NavHost rather than beside it. That is why each tab needs
        // bottomBarHeight to keep content clear of it.
        MainNavigationBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            devicePosture = windowType,
            navController = navController,
            onChangeHeightNavigationBar = { height -> bottomBarHeight.value = height },
            onResetScroll = {
                val route = navController.currentDestination?.route
                if (route == TabItem.HomeTab.label) {
                    // Only the counter for the current route increases. A route that matches no
                    // tab label, or a null destination, changes nothing.
                    homeReselectCount.intValue = homeReselectCount.intValue + 1
                } else if (route == TabItem.MyTripTab.label) {
                    myTripReselectCount.intValue = myTripReselectCount.intValue + 1
                } else if (route == TabItem.MagazineTab.label) {
                    magazineReselectCount.intValue = magazineReselectCount.intValue + 1
                } else if (route == TabItem.CollectionTab.label) {
                    collectionReselectCount.intValue = collectionReselectCount.intValue + 1
                } else if (route == TabItem.MyPageTab.label) {
                    myPageReselectCount.intValue = myPageReselectCount.intValue + 1
                }
            },
            onMyPagePositionChanged = { offsetX, offsetY, width ->
                pagePosition.value = PagePosition(offsetX, offsetY, width)
            }
        )

        // Drawn after the navigation bar, so while isLoading is true it sits above both the tabs
        // and the bar.
        LoadingIndicator(isLoading = isLoading.value)

        // Shown only when signed in. The popup places itself from the measured container bounds
        // and the my-page tab position the bar reported.
        if (isSignedIn.value) {
            MemberBenefitPopup(
                modifier = Modifier.align(Alignment.BottomStart),
                memberBenefit = membersBenefitState.value,
                pagePosition = pagePosition.value,
                containerHeight = containerHeight.value,
                containerTop = containerTop.value
            )
        }
    }
}

/*
 * Shows the signed-in member's coupons in two swipeable tabs, available and used, each backed by
 * its own paged list from MemberCouponPagingSource. Both pagers are rebuilt when the sign-in state
 * or a saveable refresh counter changes. The counter goes up on each view model message, so both
 * lists reload after a message such as one following a coupon-code submission. Tab titles add
 * counts read from itemCount and selectedCount, the same flows handed to the available and used
 * sources.
 */
package myPage.coupon

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.coupon.AddCouponView
import app.ui.coupon.AvailableCouponsView as AvailableCouponsContent
import app.ui.coupon.UnavailableCouponsView as renderUnavailableCoupons
import app.ui.collapse.AppLayoutScaffold
import app.res2.DrawableResources
import app.res2.StringResources as Strings
import app.search2.SearchViewModel
import app.ui.components.TabRowView as TabRow
import app.ui.utils.handleRequiredSignIn
import app.ui.utils.rememberSignInState
import app.coupon.paging2.MemberCouponPagingSource
import paging.createPager
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import kotlinx.coroutines.launch

/**
 * 마이페이지 내 쿠폰 조회 Screen.
 * */
@Composable
fun MyPageCouponScreen(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToastMessage: (String) -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reading this state's value for the pager keys subscribes the composable, so signing in or
    // out rebuilds both pagers.
    val isSignedIn  = rememberSignInState()

    // Observe Loading
    val isLoading = viewModel.loading.collectAsState()

    // Observe Availables Count
    val itemCount = viewModel.itemCount.collectAsState()

    // Observe Unavailables Count
    val selectedCount = viewModel.selectedCount.collectAsState()

    // Refresh Trigger
    val refreshTrigger  = rememberSaveable { rememberPageState() }

    // Available's PagingData
    val availablePager = remember(
        isSheetOpen(isSignedIn), readPageIndex(refreshTrigger)
    ){
        // The keys decide when a new pager is made, and the lambda yields null in place of a
        // source while signed out. Example: the counter going from 0 to 1 changes the key, so a
        // new pager replaces the old one.
        createPager { createCouponSource(context, viewModel, isSignedIn) }
    }

    // Used' PagingData
    val usedPager = remember(
        isSheetOpen(isSignedIn), readPageIndex(refreshTrigger)
    ){
        createPager { createSecondaryCouponSource(context, viewModel, isSignedIn) }
    }

    // A rebuilt pager gives a new flow here, so the list collects again from scratch.
    val availablePagingItems = availablePager.flow.collectAsLazyPagingItems()

    val usedPagingItems = usedPager.flow.collectAsLazyPagingItems()

    // Message Observe
    LaunchedEffect(Unit) {
        // collect suspends until its flow ends, so messages and errors need separate child
        // coroutines to be collected side by side.
        launch {
            viewModel.messages.collect {
                showToastMessage(it)
                // Each message raises the counter by one, for example from 2 to 3, which changes
                // both remember keys. Errors below do not do this, so an error leaves the lists
                // unchanged.
                writePageIndex(refreshTrigger, page = readPageIndex(refreshTrigger) + 1)
            }
        }
        launch {
            viewModel.errors.collect {
                showToastMessage(it.error.message)
            }
        }
    }

    handleRequiredSignIn(onRequestSignIn, {}, onFinish)

    // Tabs
    val tabs = listOf(
        "${stringResource(Strings.couponAvailableTab)}(${getAvailableCount(itemCount)})",
        "${stringResource(Strings.couponUsedTab)}(${getUsedCount(selectedCount)})"
    )

    // The page count comes from tabs.size, which is two, matching the two branches of the when
    // below.
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) { tabs.size }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(Strings.couponTitle),
                navigationIcon = DrawableResources.backIcon,
                onBack = onFinish
            )
            AddCouponView { couponCode ->
                if(couponCode.isNotEmpty()){
                    // Blank input is not sent to the view model, but the keyboard is hidden in
                    // both cases.
                    viewModel.search(couponCode)
                }
                keyboardController?.hide()
            }
            TabRow(pagerState = pagerState, titles = tabs)
        },
        loading = {
            if (isBannerShown(isLoading)) {
                SpinnerLoading()
            }
        },
        content = {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth()
            ) { page: Int ->
                when(page) {
                    // Page index 0 matches the first tab title, so the tab order and the page
                    // order must change together.
                    0 -> AvailableCouponsContent(
                        lazyPagingItems = availablePagingItems
                    )
                    1 -> renderUnavailableCoupons(
                        lazyPagingItems = usedPagingItems
                    )
                }
            }
        }
    )
}

private fun isSheetOpen(isSignedIn: State<Boolean>): Boolean = isSignedIn.value

/**
 * Gives null while signed out. Otherwise it builds a source with fetchSelected true that is given
 * viewModel.itemCount, the value shown in the first tab's title.
 */
private fun createCouponSource(context: Context, viewModel: SearchViewModel, isSignedIn: State<Boolean>) = if (!isSheetOpen(isSignedIn)) null else {
   MemberCouponPagingSource(
        context = context, repository = viewModel.internalRepository,
        fetchSelected = true,
        selectedCount = viewModel.itemCount
   )
}

/**
 * Built the same way with fetchSelected false and viewModel.selectedCount, whose value appears in
 * the second tab's title.
 */
private fun createSecondaryCouponSource(context: Context, viewModel: SearchViewModel, isSignedIn: State<Boolean>) = if (!isSheetOpen(isSignedIn)) null else {
    MemberCouponPagingSource(
        context = context, repository = viewModel.internalRepository,
        fetchSelected = false,
        selectedCount = viewModel.selectedCount
    )
}

private fun getAvailableCount(itemCount: State<Int>) = itemCount.value

private fun getUsedCount(selectedCount: State<Int>) = selectedCount.value

/**
 * Starts at 0 and is held by rememberSaveable, so the count is kept with the screen's saved state.
 */
private fun rememberPageState() = mutableIntStateOf(0)

private fun readPageIndex(trigger: MutableIntState) = trigger.intValue

private fun writePageIndex(trigger: MutableIntState, page: Int) {
    trigger.intValue = page
}

/**
 * Gives the current value of the view model's loading state, which decides whether SpinnerLoading
 * is drawn.
 */
private fun isBannerShown(isLoading: State<Boolean>) = isLoading.value

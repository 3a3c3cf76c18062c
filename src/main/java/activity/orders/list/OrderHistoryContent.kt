/*
 * Builds the order history screen around InvoiceListViewModel, which supplies four paged invoice
 * flows, their counts, the sort option and the period filter. This composable collects them and
 * sends the user's choices back through setPeriodFilter, setSortOption and refresh. Taps on a card
 * leave through the navigation callbacks, and the detail and write-review screens report back
 * through launchers that trigger refresh. Adding to the calendar passes through a confirmation
 * dialog and then OrderGoodsCalendarViewModel, whose intents go to share while its loading state
 * shows an overlay. One sort option and one period filter serve all four tabs.
 */
package activity.orders.list

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.booking.viewdata.VoucherInfoViewData
import app.calendar.OrderGoodsCalendarViewModel
import app.invoices.InvoiceListViewModel
import app.typography.AppTheme
import app.ui.utils.handleRequiredSignIn
import booking.calendar.CalendarIntentViewData
import designsystem.scrollabletabrow.scrollableTabRowWithPager
import kotlinx.coroutines.launch
import kr.co.belrato.waug.R
import orderhistory.ModalByOrdersSort
import orderhistory.OrderHistoryByActivityPagerView
import orderhistory.PeriodFilterChipsView
import toolbar.ToolbarView
import ui.dialog.addcalendar.showAddCalendarDialog
import ui.loading.LoadingIndicator

/**
 * Activity order history: tabs for all, upcoming, completed and canceled orders, each a paged list
 * narrowed by the period chips and ordered by the sort modal. Orders need a signed-in member, so a
 * signed-out visit asks for sign-in first and closes when that is cancelled.
 */
@Composable
fun OrderHistoryContent(
    modifier: Modifier = Modifier,
    invoiceListViewModel: InvoiceListViewModel = viewModel(),
    calendarViewModel: OrderGoodsCalendarViewModel = viewModel(),
    onBackClick: () -> Unit,
    goLoginActivity: (ActivityResultLauncher<Intent>) -> Unit,
    share: (CalendarIntentViewData) -> Unit,
    moveToDetail: (launcher: ActivityResultLauncher<Intent>, orderGoodsId: Long) -> Unit,
    moveToPdfViewerActivity: (VoucherInfoViewData) -> Unit,
    moveToWriteReviewActivity: (launcher: ActivityResultLauncher<Intent>, orderGoodsId: Long, activityId: Long) -> Unit,
    moveToReviewList: (activityId: Long, orderGoodsId: Long) -> Unit,
    moveToQnaActivity: () -> Unit,
) {
    // A successful sign-in is reported to the view model through refreshSignInState. A cancelled
    // one leaves the screen the same way as the back button.
    handleRequiredSignIn(
        onRequestSignIn = goLoginActivity,
        onSignIn = { invoiceListViewModel.refreshSignInState() },
        onCancelledSignIn = onBackClick,
    )

    // The detail screen reports through "require_update" whether the order changed (e.g. a refund
    // was requested); only then are the lists reloaded.
    val detailLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.data?.getBooleanExtra("require_update", false) == true) {
            // Only the extra is checked, not the result code. A missing Intent or extra counts as
            // false and triggers no reload.
            invoiceListViewModel.refresh()
        }
    }
    // A written review changes the card's review state, so the lists reload.
    val writeReviewLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Here only RESULT_OK counts, and the returned Intent is ignored.
            invoiceListViewModel.refresh()
        }
    }

    // Each flow is collected on its own, so every tab keeps its own paging and load state.
    val allInvoices = invoiceListViewModel.allInvoices.collectAsLazyPagingItems()
    val upcomingInvoices = invoiceListViewModel.upcomingInvoices.collectAsLazyPagingItems()
    val completedInvoices = invoiceListViewModel.completedInvoices.collectAsLazyPagingItems()
    val canceledInvoices = invoiceListViewModel.canceledInvoices.collectAsLazyPagingItems()
    // These totals come from separate flows, apart from the paged items.
    val allCount by invoiceListViewModel.allCount.collectAsState()
    val upcomingCount by invoiceListViewModel.upcomingCount.collectAsState()
    val completedCount by invoiceListViewModel.completedCount.collectAsState()
    val canceledCount by invoiceListViewModel.canceledCount.collectAsState()
    val sortOption by invoiceListViewModel.sortOption.collectAsState()
    val periodFilter by invoiceListViewModel.periodFilter.collectAsState()
    // The calendar view model's loading flag drives the overlay drawn last in the Box.
    val isCalendarLoading by calendarViewModel.loadingState.collectAsState()

    // Tab order: all, upcoming, completed, canceled; titles and pages follow the same order.
    val tabs = listOf(
        OrderTabData(allInvoices, allCount, stringResource(R.string.order_history_empty_all)),
        OrderTabData(upcomingInvoices, upcomingCount, stringResource(R.string.order_history_empty_upcoming)),
        OrderTabData(completedInvoices, completedCount, stringResource(R.string.order_history_empty_completed)),
        OrderTabData(canceledInvoices, canceledCount, stringResource(R.string.order_history_empty_canceled)),
    )
    // These titles must stay index-aligned with tabs, because the tab row and the pager share one
    // pagerState and its page indexes.
    val tabTitles = listOf(
        stringResource(R.string.order_history_tab_all),
        stringResource(R.string.order_history_tab_upcoming),
        stringResource(R.string.order_history_tab_completed),
        stringResource(R.string.order_history_tab_canceled),
    )
    // The page count is read from tabs, so it is four here.
    val pagerState = rememberPagerState { tabs.size }
    // One list state is remembered per tab, so each tab keeps its scroll position while the user
    // swipes. The number and order of these remember calls must stay the same from one composition
    // to the next.
    val listStates = tabs.map { rememberLazyListState() }

    // rememberSaveable keeps the sort modal open across a configuration change. The calendar
    // dialog state below uses plain remember and is lost then.
    var isSortModalVisible by rememberSaveable { mutableStateOf(false) }
    // The booking waiting for the add-to-calendar confirmation; null hides the dialog.
    var addCalendarData by remember { mutableStateOf<AddCalendarData?>(null) }

    // Each calendar intent the view model loads goes to the system calendar.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this collection once. It runs while the composable stays in
        // composition and is cancelled when it leaves.
        launch {
            calendarViewModel.calendarIntents.collect { share(it) }
        }
    }

    // The Box lets the loading indicator draw over the whole column.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            ToolbarView(
                title = stringResource(R.string.order_history_title),
                onBack = onBackClick,
            )
            // This tab row gets the same pagerState as the pager below, so both follow one
            // selected page index.
            scrollableTabRowWithPager(
                modifier = Modifier.fillMaxWidth(),
                pagerState = pagerState,
                tabNames = tabTitles,
            )
            // The chosen period goes to the view model; the pages change only through its flows.
            PeriodFilterChipsView(
                selectedOption = periodFilter,
                onClickOption = invoiceListViewModel::setPeriodFilter,
            )
            // weight(1f) gives the pager the height left under the toolbar, the tabs and the
            // chips.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                val tab = tabs[page]
                // The detail and write-review routes carry launchers so that their results can
                // trigger refresh; the voucher, written-review and empty-state routes need no
                // result. moveToReviewList takes activityId first, the reverse of the card
                // callback's order.
                OrderHistoryByActivityPagerView(
                    modifier = Modifier.fillMaxSize(),
                    emptyMessage = tab.emptyMessage,
                    items = tab.items,
                    totalCount = tab.totalCount,
                    lazyListState = listStates[page],
                    sortOption = sortOption,
                    onClickSort = { isSortModalVisible = true },
                    onClickOrder = { orderGoodsId -> moveToDetail(detailLauncher, orderGoodsId) },
                    onClickViewVoucher = moveToPdfViewerActivity,
                    onClickAddCalendar = { calendarIntentViewData, orderGoodsId, activityId ->
                        addCalendarData = AddCalendarData(calendarIntentViewData, orderGoodsId, activityId)
                    },
                    onClickWriteReview = { orderGoodsId, activityId ->
                        moveToWriteReviewActivity(writeReviewLauncher, orderGoodsId, activityId)
                    },
                    onClickViewWrittenReview = { orderGoodsId, activityId ->
                        moveToReviewList(activityId, orderGoodsId)
                    },
                    onClickEmpty = moveToQnaActivity,
                )
            }
        }

        // Drawn last in the Box, so it covers the lists while a calendar intent is loading.
        LoadingIndicator(isLoading = isCalendarLoading)
    }

    // The modal sits outside the Box, and only isSortModalVisible shows it; onDismiss resets that
    // flag. A chosen option goes straight to setSortOption.
    ModalByOrdersSort(
        isVisible = isSortModalVisible,
        selectedSortOption = sortOption,
        onSelectedItem = invoiceListViewModel::setSortOption,
        onDismiss = { isSortModalVisible = false },
    )

    // The dialog shows while addCalendarData is non-null. Confirming starts preloading the
    // calendar intent for that order and clears the data; dismissing only clears it. The prepared
    // intent arrives later through calendarIntents and goes to share.
    addCalendarData?.let { data ->
        showAddCalendarDialog(
            onConfirm = {
                calendarViewModel.preloadCalendarIntent(
                    data.calendarIntentViewData,
                    data.orderGoodsId,
                    data.activityId
                )
                addCalendarData = null
            },
            onDismiss = { addCalendarData = null },
        )
    }
}

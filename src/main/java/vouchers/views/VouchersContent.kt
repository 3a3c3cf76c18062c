/*
 * Shows a four-tab bookings screen: a tab row above a horizontal pager, where each page shows one
 * paged list from the BookingListViewModel. When a booking is clicked, the caller's lambda
 * receives an activity-result launcher registered here. When the launched activity returns, a
 * helper checks the result and asks the view model to refresh only that tab's list. The list
 * scroll states are held at this level, so a change of scrollToTopTrigger can animate the visible
 * page back to its first item. The order of the tab titles sets the page indices, and both `when`
 * blocks below depend on that order.
 */
package vouchers.views

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.booking.viewdata.VoucherInfoViewData
import booking.calendar.CalendarIntentViewData
import app.calendar.CalendarViewModel
import app.calendar.RenbevanCalendarViewModel
import app.calendar.RentalCarCalendarIntentViewModel
import accommodation.viewmodel.AccommodationViewModel
import app.booking.list.BookingListViewModel
import app.calendar.OrderGoodsCalendarViewModel
import designsystem.scrollabletabrow.scrollableTabRowWithPager as ScrollableTabRowWithPager
import bookings.FensaDexView as FensaDexScreen
import app.calendar4.BookingsByRenbevanView
import app.rental.calendar.BookingsByRentalCarView
import feature.vouchers.BookingsByActivityView
import app.resources2.R

/**
 * The safe call and the false default make a missing data intent or a missing "require_update"
 * extra count as no update. The result code is not checked here, unlike in the three helpers
 * below.
 */
fun handleUpdateResult(viewModel: BookingListViewModel, result: ActivityResult) {
    if (result.data?.getBooleanExtra("require_update", false) == true) {
        viewModel.refreshVoucher()
    }
}

/**
 * The accommodation list is refreshed only when the result code is exactly 1000. Any other code,
 * including Activity.RESULT_OK (-1), leaves the list as it is, and any returned data is ignored.
 */
fun refreshOnResultOk(viewModel: BookingListViewModel, result: ActivityResult) {
    if (result.resultCode == 1000) {
        viewModel.refreshAccommodation()
    }
}

/**
 * Uses the same exact-1000 rule, but refreshes the train list that feeds the third tab.
 */
fun reloadOnResultOk(viewModel: BookingListViewModel, result: ActivityResult) {
    if (result.resultCode == 1000) {
        viewModel.refreshTrain()
    }
}

/**
 * Uses the same exact-1000 rule, but refreshes the rental car list that feeds the fourth tab.
 */
fun dismissOnResultOk(viewModel: BookingListViewModel, result: ActivityResult) {
    if (result.resultCode == 1000) {
        viewModel.refreshRentalCar()
    }
}

/**
 * Supplies the pager's page count, so an empty title list would give a pager with zero pages.
 */
fun countItems(list: List<Any>): Int = list.size

/**
 * Each onClick callback that takes a launcher should start its activity with that launcher.
 * Otherwise the refresh helpers never see the result and the matching list stays stale.
 */
@Composable
fun VouchersContent(
    modifier: Modifier = Modifier,
    elevation: Dp,
    vouchersViewModel: BookingListViewModel,
    systemCalendarByActivityViewModel: OrderGoodsCalendarViewModel,
    systemCalendarByAccommodationViewModel: CalendarViewModel,
    systemCalendarByRenbevanViewModel: RenbevanCalendarViewModel,
    systemCalendarByRentalCarViewModel: RentalCarCalendarIntentViewModel,
    selectAccommodationTypeViewModel: AccommodationViewModel,
    handleProgressBar: (show: Boolean) -> Unit,
    handleUrl: (url: String) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickEmptyByActivity: () -> Unit,
    onClickOrder: (launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, id: Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickBookingByAccommodation: (launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, accommodationIdx: String, accommodationOrderIdx: Long) -> Unit,
    onClickPhoneInquiry: (phoneNumber: String) -> Unit,
    onClickBookingByRenbevan: (launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, renbevanCode: String, renbevanIdx: Long) -> Unit,
    onClickViewVoucherByRenbevan: (renbevanCode: String, renbevanIdx: Long) -> Unit,
    onClickEmptyByRenbevan: () -> Unit,
    onClickBookingByRentalCar: (launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, rentalCarName: String, rentalCarIdx: Long) -> Unit,
    onClickEmptyByRentalCar: () -> Unit,
    scrollToTopTrigger: Int,
) {
    // Used only by the first tab's order clicks. The voucher list refreshes when the returned
    // intent asks for an update.
    val launchOrderVoucher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        handleUpdateResult(vouchersViewModel, activityResult)
    }
    // Wired to accommodation booking clicks on the second tab.
    val launchBookingAccommodation =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            refreshOnResultOk(vouchersViewModel, activityResult)

        }

    // Wired to the third tab, whose list comes from trainList.
    val launchBookRenbevanInternational =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            reloadOnResultOk(vouchersViewModel, activityResult)
        }

    // Wired to the fourth tab's rental car booking clicks.
    val launchSenarySeat =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
            dismissOnResultOk(vouchersViewModel, activityResult)
        }


    // Each flow is collected into LazyPagingItems up front, so all four lists are gathered even
    // while their pages are off screen.
    val lazyVoucherPagingItems = vouchersViewModel.voucherList.collectAsLazyPagingItems()
    val lazyAccommodationPagingItems =
        vouchersViewModel.accommodationList.collectAsLazyPagingItems()
    val lazyTrainPagingItems = vouchersViewModel.trainList.collectAsLazyPagingItems()
    val lazyRentalCarPagingItems = vouchersViewModel.rentalCarList.collectAsLazyPagingItems()

    // The index of each title here must match the page index used by the pager and by the
    // scroll-to-top effect.
    val tabItems = listOf(
        stringResource(R.string.vouchers_tab_activity),
        stringResource(R.string.vouchers_tab_accommodation),
        stringResource(R.string.vouchers_tab_renbevan),
        stringResource(R.string.vouchers_tab_rental_car),
    )

    // The page count lambda gives four pages, one for each title.
    val pagerState = rememberPagerState { countItems(tabItems) }

    // These states live here rather than inside the pages. That way a page keeps its scroll
    // position when the pager disposes it and composes it again, and the effect below can reach
    // it.
    val activityListState = rememberLazyListState()
    val accommodationListState = rememberLazyListState()
    val renbevanListState = rememberLazyListState()
    val rentalCarListState = rememberLazyListState()

    // A non-zero trigger scrolls the list of the visible tab back to the top
    LaunchedEffect(scrollToTopTrigger) {
        // Trigger value 0 is skipped, so the first composition does not scroll. Each new value
        // restarts the effect, so going from 1 to 2 scrolls again, but setting the same value
        // again does not.
        if (scrollToTopTrigger == 0) return@LaunchedEffect
        // The page is read when the effect runs. An index outside 0 to 3 matches no branch and
        // nothing scrolls.
        when (pagerState.currentPage) {
            0 -> activityListState.animateScrollToItem(0)
            1 -> accommodationListState.animateScrollToItem(0)
            2 -> renbevanListState.animateScrollToItem(0)
            3 -> rentalCarListState.animateScrollToItem(0)
        }
    }


    // The tab row sits above the pager, and the pager fills the remaining height.
    Column(modifier = modifier.fillMaxSize()) {
        // The tab row is given the same pagerState as the pager below, along with the four titles
        // in page order.
        ScrollableTabRowWithPager(
            modifier = Modifier
                .fillMaxWidth(),
            pagerState = pagerState,
            tabNames = tabItems,
        )

        // The page index picks the screen, and every page is handed its own list state and paged
        // items.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { index ->
            when (index) {
                0 -> {
                    // The elevation is passed as its raw float value. The order callback is
                    // wrapped so that launchOrderVoucher is always supplied alongside the clicked
                    // id.
                    BookingsByActivityView(
                        scrollState = activityListState,
                        systemCalendarByActivityViewModel = systemCalendarByActivityViewModel,
                        items = lazyVoucherPagingItems,
                        headerHeight = elevation.value,
                        handleProgressBar = handleProgressBar,
                        addCalendar = addCalendar,
                        onClickOrder = { id -> onClickOrder(launchOrderVoucher, id) },
                        onClickViewVoucher = onClickViewVoucher,
                        onClickEmpty = onClickEmptyByActivity,
                    )
                }

                1 -> {
                    // This page receives the elevation as a Dp, not as a float, and binds the
                    // accommodation launcher into its booking callback.
                    FensaDexScreen(
                        systemCalendarByAccommodationViewModel = systemCalendarByAccommodationViewModel,
                        selectAccommodationTypeViewModel = selectAccommodationTypeViewModel,
                        items = lazyAccommodationPagingItems,
                        topPadding = elevation,
                        scrollState = accommodationListState,
                        handleProgressBar = handleProgressBar,
                        handleUrl = handleUrl,
                        addCalendar = addCalendar,
                        onClickBooking = { bookingNumber, id ->
                            onClickBookingByAccommodation(launchBookingAccommodation, bookingNumber, id)
                        },
                        onClickPhoneInquiry = onClickPhoneInquiry,
                    )
                }

                2 -> {
                    // The train paging items and the train launcher are paired with the Renbevan
                    // view, so results from here refresh trainList.
                    BookingsByRenbevanView(
                        systemCalendarByRenbevanViewModel = systemCalendarByRenbevanViewModel,
                        items = lazyTrainPagingItems,
                        scrollState = renbevanListState,
                        headerHeight = elevation.value,
                        handleProgressBar = handleProgressBar,
                        addCalendar = addCalendar,
                        onClickBooking = { bookingNumber, id ->
                            onClickBookingByRenbevan(launchBookRenbevanInternational, bookingNumber, id)
                        },
                        onClickViewVoucher = onClickViewVoucherByRenbevan,
                        onClickEmpty = onClickEmptyByRenbevan,
                    )
                }

                3 -> {
                    // The rental car launcher is bound here, so only a result code of 1000 from
                    // this flow reloads rentalCarList.
                    BookingsByRentalCarView(
                        systemCalendarByRentalCarViewModel = systemCalendarByRentalCarViewModel,
                        items = lazyRentalCarPagingItems,
                        topPadding = elevation.value,
                        scrollState = rentalCarListState,
                        handleProgressBar = handleProgressBar,
                        addCalendar = addCalendar,
                        onClickBooking = { bookingNumber, id ->
                            onClickBookingByRentalCar(launchSenarySeat, bookingNumber, id)
                        },
                        onClickPhoneInquiry = onClickPhoneInquiry,
                        onClickEmpty = onClickEmptyByRentalCar
                    )
                }
            }
        }
    }

}

/*
 * Builds the my-trip tab by handing every input straight to VouchersNaviPage. It keeps no state
 * and runs no logic of its own; parameters are only renamed to the page's names, so
 * myTripViewModel arrives as bookingListViewModel and the four calendar view models arrive as the
 * per-kind systemCalendar view models. No ActivityResultLauncher is created here: whoever invokes
 * the booking and order callbacks supplies one.
 */
package app.main

import accommodation.viewmodel.AccommodationViewModel
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.list.BookingListViewModel
import app.booking.viewdata.VoucherInfoViewData
import app.calendar.CalendarViewModel
import app.calendar.OrderGoodsCalendarViewModel
import app.calendar.RenbevanCalendarViewModel
import app.calendar.RentalCarCalendarIntentViewModel
import app.vouchers.navi.VouchersNaviPage
import booking.calendar.CalendarIntentViewData

/**
 * My trip tab: the bookings page (activity, accommodation, train and rental car bookings), or its
 * sign-in prompt while signed out. The page's own progress is reported through onLoadingChanged;
 * a reselect of the tab is handed on as the page type, so the page sees each reselect.
 */
@Composable
fun MyTripScreen(
    modifier: Modifier = Modifier,
    onRequestSignIn: () -> Unit,
    activityBookingViewModel: OrderGoodsCalendarViewModel,
    fenvoRioViewModel: CalendarViewModel,
    solriRoViewModel: RenbevanCalendarViewModel,
    talneVanViewModel: RentalCarCalendarIntentViewModel,
    myTripViewModel: BookingListViewModel,
    accommodationViewModel: AccommodationViewModel = hiltViewModel(),
    onLoadingChanged: (Boolean) -> Unit,
    handleUrl: (String) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickOrder: (ActivityResultLauncher<Intent>, Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickAreaViewAll: () -> Unit,
    onClickBookingByAccommodation: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickBookingByRenbevan: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickViewVoucherByRenbevan: (String, Long) -> Unit,
    onClickEmptyByRenbevan: () -> Unit,
    onClickBookingByRentalCar: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickEmptyByRentalCar: () -> Unit,
    bottomBarHeight: Dp,
    reselectCount: Int
) {
    // bottomBarHeight.value drops the Dp unit, so a 56.dp bar reaches contentPadding as the Float
    // 56f. reselectCount goes in unchanged as pageType, so each new count is a new pageType value
    // for the page to react to. When the caller passes no accommodationViewModel, the default
    // comes from hiltViewModel() and is scoped to the current ViewModelStoreOwner. Other
    // hiltViewModel() lookups of the same type under that owner get the same instance.
    VouchersNaviPage(
        modifier = modifier,
        contentPadding = bottomBarHeight.value,
        onRequestSignIn = onRequestSignIn,
        bookingListViewModel = myTripViewModel,
        systemCalendarByActivityViewModel = activityBookingViewModel,
        systemCalendarByAccommodationViewModel = fenvoRioViewModel,
        systemCalendarByRenbevanViewModel = solriRoViewModel,
        systemCalendarByRentalCarViewModel = talneVanViewModel,
        selectAccommodationTypeViewModel = accommodationViewModel,
        handleProgressBar = onLoadingChanged,
        handleUrl = handleUrl,
        addCalendar = addCalendar,
        onClickOrder = onClickOrder,
        onClickViewVoucher = onClickViewVoucher,
        // With no activity booking, the empty view leads to the destinations.
        onClickEmptyByActivity = onClickAreaViewAll,
        onClickBookingByAccommodation = onClickBookingByAccommodation,
        onClickPhoneInquiry = onClickPhoneInquiry,
        onClickBookingByRenbevan = onClickBookingByRenbevan,
        onClickViewVoucherByRenbevan = onClickViewVoucherByRenbevan,
        onClickEmptyByRenbevan = onClickEmptyByRenbevan,
        onClickBookingByRentalCar = onClickBookingByRentalCar,
        onClickEmptyByRentalCar = onClickEmptyByRentalCar,
        pageType = reselectCount
    )
}

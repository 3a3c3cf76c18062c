/*
 * Builds the vouchers screen: a scaffold with a titled toolbar whose body depends on whether the
 * user is signed in. When signed in, every view model and callback is handed unchanged to
 * VouchersContent. Otherwise an empty-state view with a sign-in button is shown. The page keeps no
 * state of its own beyond the observed sign-in flag. Every user action leaves through the
 * callbacks, so the caller decides how to handle navigation, URLs, calendar entries, phone
 * inquiries and the progress bar.
 */
package app.vouchers.navi

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import accommodation.viewmodel.AccommodationViewModel
import app.booking.list.BookingListViewModel
import app.booking.viewdata.VoucherInfoViewData
import booking.calendar.CalendarIntentViewData
import app.calendar.CalendarViewModel
import app.calendar.RenbevanCalendarViewModel
import app.calendar.OrderGoodsCalendarViewModel
import app.calendar.RentalCarCalendarIntentViewModel
import app.resources.R
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.collapse.WaugLayoutScaffold
import empty.EmptyView
import app.ui.utils.rememberSignInState
import toolbar.ToolbarView
import vouchers.views.VouchersContent

/**
 * Only bookingListViewModel has a default, from hiltViewModel(); the calendar and accommodation
 * view models must be supplied by the caller. contentPadding is a plain Float and is only turned
 * into dp further down.
 */
@Composable
fun VouchersNaviPage(
    modifier: Modifier = Modifier,
    contentPadding: Float,
    onRequestSignIn: () -> Unit,
    bookingListViewModel: BookingListViewModel = hiltViewModel(),
    systemCalendarByActivityViewModel: OrderGoodsCalendarViewModel,
    systemCalendarByAccommodationViewModel: CalendarViewModel,
    systemCalendarByRenbevanViewModel: RenbevanCalendarViewModel,
    systemCalendarByRentalCarViewModel: RentalCarCalendarIntentViewModel,
    selectAccommodationTypeViewModel: AccommodationViewModel,
    handleProgressBar: (visible: Boolean) -> Unit,
    handleUrl: (url: String) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickOrder: (activityOrderLauncher: ActivityResultLauncher<Intent>, id: Long) -> Unit,
    onClickViewVoucher: (VoucherInfoViewData) -> Unit,
    onClickEmptyByActivity: () -> Unit,
    onClickBookingByAccommodation: (
        launcher: ActivityResultLauncher<Intent>,
        bookingNumber: String,
        id: Long
    ) -> Unit,
    onClickPhoneInquiry: (phoneNumber: String) -> Unit,
    onClickBookingByRenbevan: (
        launcher: ActivityResultLauncher<Intent>,
        bookingNumber: String,
        id: Long
    ) -> Unit,
    onClickViewVoucherByRenbevan: (bookingNumber: String, id: Long) -> Unit,
    onClickEmptyByRenbevan: () -> Unit,
    onClickBookingByRentalCar: (
        launcher: ActivityResultLauncher<Intent>,
        bookingNumber: String,
        id: Long
    ) -> Unit,
    onClickEmptyByRentalCar: () -> Unit,
    pageType: Int
) {
    // Because isSignedIn is read through a State delegate inside the scaffold body, a change in
    // sign-in state recomposes the body and swaps between the two branches without any call from
    // the caller.
    val isSignedIn by rememberSignInState()
    // The toolbar is given no navigation icon, so this page shows only its title in the top bar.
    WaugLayoutScaffold(
        topBar = {
            ToolbarView(
                title = stringResource(R.string.vouchers_title),
                navigationIcon = null
            )
        },
        modifier = modifier
    ) {
        // Signed-in users see their vouchers, others get a sign-in prompt.
        if (isSignedIn) {
            // contentPadding becomes the elevation here, so a value of 4f arrives as 4.dp.
            // pageType is passed as scrollToTopTrigger, so each new pageType value reaches
            // VouchersContent as a new trigger. The onClickOrder and onClickViewVoucher lambdas
            // forward their arguments unchanged.
            VouchersContent(
                elevation = contentPadding.dp,
                vouchersViewModel = bookingListViewModel,
                systemCalendarByActivityViewModel = systemCalendarByActivityViewModel,
                systemCalendarByAccommodationViewModel = systemCalendarByAccommodationViewModel,
                systemCalendarByRenbevanViewModel = systemCalendarByRenbevanViewModel,
                systemCalendarByRentalCarViewModel = systemCalendarByRentalCarViewModel,
                selectAccommodationTypeViewModel = selectAccommodationTypeViewModel,
                handleProgressBar = handleProgressBar,
                handleUrl = handleUrl,
                addCalendar = addCalendar,
                onClickOrder = { launcher, id -> onClickOrder(launcher, id) },
                onClickViewVoucher = { voucherInfo -> onClickViewVoucher(voucherInfo) },
                onClickEmptyByActivity = onClickEmptyByActivity,
                onClickBookingByAccommodation = onClickBookingByAccommodation,
                onClickPhoneInquiry = onClickPhoneInquiry,
                onClickBookingByRenbevan = onClickBookingByRenbevan,
                onClickViewVoucherByRenbevan = onClickViewVoucherByRenbevan,
                onClickEmptyByRenbevan = onClickEmptyByRenbevan,
                onClickBookingByRentalCar = onClickBookingByRentalCar,
                onClickEmptyByRentalCar = onClickEmptyByRentalCar,
                scrollToTopTrigger = pageType
            )
        } else {
            // The image, title and description are passed by position, and the trailing lambda
            // fills the view's content slot with the sign-in button.
            EmptyView(
                Modifier.fillMaxWidth(),
                painterResource(R.drawable.vouchers_sign_in),
                stringResource(R.string.vouchers_sign_in_title),
                stringResource(R.string.vouchers_sign_in_description)
            ) {
                // The button only calls onRequestSignIn and does not change sign-in state itself.
                // This page switches to the vouchers list only when the state from
                // rememberSignInState changes.
                ActionButton2(
                    onClick = onRequestSignIn,
                    text = stringResource(R.string.vouchers_sign_in_button),
                    size = ButtonSize.Small
                )
            }
        }
    }
}

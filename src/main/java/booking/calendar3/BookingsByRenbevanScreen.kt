/*
 * Shows the Renbevan reservations in a tabbed scaffold fed by three paging flows (upcoming,
 * completed, canceled) and passes clicks on to caller callbacks. Add-to-calendar works in two
 * steps through the local bookingData state: a click stores the booking, and the overlay then
 * shows a confirm dialog. Confirming asks calendarViewModel for an intent and logs a popup
 * analytics event. The resulting intent comes back through calendarViewModel.events, which the
 * screen collects for as long as it stays composed.
 */
package booking.calendar3

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.AddCalendarInPopupEvent
import app.calendar.RenbevanCalendarViewModel
import tracking.Analytics as SchemaRegistry
import app.reservation.list2.ReservationViewModel
import app.ui.collapse.OrdersScaffold
import booking.calendar.CalendarIntentViewData
import bookings.list.BookingsByRenbevanPagerView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import renbevan.R
import kotlinx.coroutines.launch
import ui.dialog.addcalendar.showAddCalendarDialog
import ui.loading.WithdrawBody

/**
 * Lists Renbevan bookings. Tapping add-to-calendar sets bookingData, which shows the dialog;
 * confirming asks calendarViewModel for an intent, which reaches addCalendar through
 * CalendarIntentEmitter.
 */
@Composable
fun BookingsByRenbevanScreen(
    modifier: Modifier = Modifier,
    viewModel: ReservationViewModel = viewModel(),
    calendarViewModel: RenbevanCalendarViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickBooking: (
        ActivityResultLauncher<Intent>,
        bookingNumber: String,
        bookingId: Long
    ) -> Unit,
    onClickViewVoucher: (
        bookingNumber: String,
        bookingId: Long
    ) -> Unit,
    onClickEmpty: () -> Unit,
) {
    // The launcher goes to onClickBooking, so the caller opens the booking screen with it and its
    // result comes back here. Only a result code of exactly 1000 reloads the reservations; any
    // other code, including cancel, is ignored.
    val viewModelActivityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 1000) {
            viewModel.reloadReservations()
        }
    }

    // Booking waiting on the add-to-calendar dialog; null means no dialog is shown. It is held in
    // memory only and is not kept across recreation, and dismissing clears it.
    var bookingData by remember { mutableStateOf<AddCalendarData?>(null) }
    // Feeds the loading slot below, so WithdrawBody follows the calendar view model's loading flag
    // rather than the reservation lists.
    val isLoading by calendarViewModel.loadingState.collectAsState()

    // The Unit key starts collection once, when the screen enters composition, and recomposition
    // does not restart it. The addCalendar captured on that first run stays in use even if a later
    // recomposition passes a different lambda. Collection stops when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        launch {
            calendarViewModel.events.collect(CalendarIntentEmitter(addCalendar))
        }
    }

    // The overlay renders only while bookingData is non-null. On confirm, the three values
    // destructured from AddCalendarData go to loadRenbevanCalendarIntent before the popup event is
    // logged. Only onDismiss resets bookingData to null.
    OrdersScaffold(
        modifier = modifier,
        title = stringResource(R.string.renbevan_bookings_title),
        tabTitles = stringArrayResource(R.array.renbevan_bookings_tabs).toList(),
        upcomingPagingDataFlow = viewModel.upcomingReservations,
        completedPagingDataFlow = viewModel.completedReservations,
        canceledPagingDataFlow = viewModel.canceledReservations,
        onFinish = onFinish,
        onRequestSignIn = onRequestSignIn,
        loading = {
            WithdrawBody(isLoading)
        },
        overlay = {
            bookingData?.let { (calendarIntentViewData, bookingNumber, bookingId) ->
                showAddCalendarDialog(
                    onConfirm = {
                        calendarViewModel.loadRenbevanCalendarIntent(
                            calendarIntentViewData, bookingNumber, bookingId
                        )
                        SchemaRegistry.getAdapter().logAddCalendarInPopup(
                            productType = AddCalendarInPopupEvent.AddCalendarInPopupProductType.RENBEVAN,
                            screenType = AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDERS
                        )
                    },
                    onDismiss = { bookingData = null }
                )
            }
        },
        content = { upcomingReservations ->
            BookingsByRenbevanPagerView(
                items = upcomingReservations,
                onClickBooking = { bookingNumber, id ->
                    onClickBooking(viewModelActivityResultLauncher, bookingNumber, id)
                },
                onClickViewVoucher = onClickViewVoucher,
                onClickAddCalendar = { data, bookingNumber, id ->
                    bookingData = AddCalendarData(data, bookingNumber, id)
                },
                onClickEmpty = onClickEmpty,
            )
        },
    )
}

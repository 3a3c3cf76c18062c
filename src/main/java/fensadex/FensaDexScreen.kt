/*
 * Shows the user's bookings in a three-tab scaffold and routes every list action either to a view
 * model or to a caller-supplied callback. Booking clicks go through one activity-result launcher,
 * and a result code of 1000 reloads the reservation list. One effect started at first composition
 * runs two collectors side by side. The first copies each emitted accommodation list into retained
 * state, and a non-null list opens a selection modal. The second forwards each calendar event to
 * the caller and logs it.
 */
package fensadex

import accommodation.viewmodel.AccommodationViewModel
import analytics.AddedCalendarEvent
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import booking.calendar.CalendarIntentViewData
import accommodation3.FensaDexPagerView as BookingList
import app.ui.accommodation3.ModalBySelectAccommodation as BookingsScreen
import app.calendar.CalendarViewModel
import model.AccommodationItem as Reservation
import kotlinx.coroutines.launch
import app.ui.collapse.OrdersScaffold
import tracking.Analytics as SchemaRegistry
import app.reservation.list.ReservationListViewModel
import resources.R
import ui.loading.LoadingIndicator

@Composable
fun FensaDexScreen(
    modifier: Modifier = Modifier,
    reservationViewModel: ReservationListViewModel = viewModel(),
    accommodationViewModel: AccommodationViewModel = viewModel(),
    calendarViewModel: CalendarViewModel = viewModel(),
    onFinish: () -> Unit,
    handleUrl: (String) -> Unit,
    onRequestSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickBooking: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit
) {

    // Feeds only the loading slot passed to the scaffold.
    val isLoading by calendarViewModel.isLoading.collectAsState()

    val signLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {


        // Any other result code, including a cancelled activity, leaves the list unchanged.
        if (it.resultCode == 1000) {
            reservationViewModel.reload()
        }
    }


    // Null hides the modal. Any non-null list opens it, even an empty one. The retained value
    // outlives recomposition.
    var bookings by retain { mutableStateOf<List<Reservation>?>(null) }
    // The key is Unit, so the collectors start once and are not restarted on recomposition. Each
    // runs in its own child launch because collect suspends and would block the one after it.
    LaunchedEffect(key1 = Unit) {

        launch {
            // The empty-state action calls collectAccommodations, and the list it produces arrives
            // here and opens the modal.
            accommodationViewModel.accommodationsFlow.collect {
                bookings = it
            }
        }

        launch {
            calendarViewModel.events.collect {
                // The analytics event is logged only after the caller's handler returns.
                addCalendar(it)



                SchemaRegistry.tracker()
                    .logAddedCalendar(AddedCalendarEvent.AddedCalendarProductType.ACCOMMODATION, AddedCalendarEvent.AddedCalendarScreenType.ORDERS)

            }
        }
    }




    // The trailing lambda renders the item list for whichever tab is shown. Booking clicks reuse
    // signLauncher so that its result can trigger the reload.
    OrdersScaffold(
        modifier,
        stringResource(R.string.bookings_by_accommodation_title),
        stringArrayResource(R.array.bookings_by_accommodation_tabs).toList(),
        reservationViewModel.firstTabBookings,
        reservationViewModel.secondTabBookings,
        reservationViewModel.thirdTabBookings,
        onFinish,
        onRequestSignIn,
        { LoadingIndicator(isLoading = isLoading) }
    ) { items ->
        BookingList(
            items = items,
            onClickBooking = { bookingNumber, id ->
                onClickBooking(signLauncher, bookingNumber, id)
            },
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickAddCalendar = { calendarIntentViewData, bookingNumber, startAt, endAt ->
                calendarViewModel.addToCalendar(calendarIntentViewData, bookingNumber, startAt, endAt)
            },
            onClickEmpty = { accommodationViewModel.collectAccommodations() }
        )
    }

    // Dismissing sets bookings back to null. A later emission from the flow opens the modal again.
    bookings?.let {
        BookingsScreen(
            items = it,
            onClickItem = { link ->
                handleUrl(link)
            },
            onDismiss = { bookings = null }
        )
    }
}

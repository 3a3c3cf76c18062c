/*
 * Builds the rental-car orders screen: OrdersScaffold shows the tab titles, the three paging flows
 * from RentalListViewModel, a loading body and an add-to-calendar overlay. Tapping add-calendar on
 * a row in BookingsByRentalCarPager stores an AddCalendarData in state, and that state makes the
 * overlay show a confirm dialog. Confirming passes the stored values to the calendar view model's
 * prepareCalendarIntent and logs the popup event. Separately, values emitted by the calendar view
 * model are collected and forwarded to addCalendar. Booking taps go out through an activity-result
 * launcher, so a returning screen can trigger a list refresh.
 */
package rentalcar.bookings.list

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import app.calendar.RentalCarCalendarIntentViewModel
import tracking.Analytics as SchemaRegistry
import app.rentalcar.bookings.BookingsByRentalCarPager
import app.rental.RentalListViewModel
import app.ui.collapse.OrdersScaffold
import booking.calendar.CalendarIntentViewData
import ui.dialog.addcalendar.showAddCalendarDialog
import ui.loading.WithdrawBody
import kotlinx.coroutines.launch
import resources.R

/**
 * 주문내역 > 차량 주문내역 화면
 */
@Composable
fun BookingsByRentalCarScreen(
    modifier: Modifier = Modifier,
    viewModel: RentalListViewModel = viewModel(),
    calendarViewModel: RentalCarCalendarIntentViewModel = viewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickBooking: (ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) -> Unit,
    onClickPhoneInquiry: (phoneNumber: String) -> Unit,
    onClickEmpty: () -> Unit
) {
    // Null hides the calendar dialog and non-null shows it. Because this is state, each assignment
    // recomposes the overlay, which reads it.
    val addCalendarInPopupData = retain { mutableStateOf<AddCalendarData?>(null) }
    // This gives WithdrawBody the calendar view model's latest loading value and recomposes it
    // when that value changes.
    val withdrawSignedIn = calendarViewModel.isLoading.collectAsState()
    // Passed to onClickBooking so that the screen opened from a row can report back here. Any
    // result code other than 1000 leaves the list as it is.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 1000: result code that asks the list to reload
        if (result.resultCode == 1000) {
            // Reloads the view model's rental lists.
            viewModel.refresh()
        }
    }

    // The constant key starts this block once when the screen enters composition rather than on
    // every recomposition. The collection is cancelled when the screen leaves composition.
    LaunchedEffect(key1 = Unit) {
        launch {
            // Each value the view model emits is handed to addCalendar first, and only then logged
            // as an added-calendar event for rental cars on the orders screen.
            calendarViewModel.calendarEvents.collect {
                addCalendar(it)
                SchemaRegistry.calendarEventLogger.logAddedCalendar(
                    AddedCalendarEvent.ProductType.RENTAL_CAR,
                    AddedCalendarEvent.ScreenType.ORDERS
                )
            }
        }
    }

    // These resource strings become the tab titles shown alongside the upcoming, completed and
    // canceled flows.
    val tabs = stringArrayResource(id = R.array.booking_categories).toList()

    OrdersScaffold(
        modifier = modifier,
        title = stringResource(id = R.string.bookings_by_rental_car_title),
        tabTitles = tabs,
        upcomingPagingDataFlow = viewModel.upcomingRentals,
        completedPagingDataFlow = viewModel.completedRentals,
        canceledPagingDataFlow = viewModel.canceledRentals,
        onFinish = onFinish,
        onRequestSignIn = onRequestSignIn,

        loading = {
            WithdrawBody(
                isLoading = withdrawSignedIn.value
            )
        },
        overlay = {
            val addCalendarData = addCalendarInPopupData.value
            if (addCalendarData != null) {
                // Only onDismiss clears the stored data. onConfirm leaves it set and only asks the
                // view model to prepare the calendar intent from the stored booking, then logs the
                // popup event.
                showAddCalendarDialog(
                    onDismiss = { addCalendarInPopupData.value = null },
                    onConfirm = {
                        calendarViewModel.prepareCalendarIntent(
                            addCalendarData.calendarIntentViewData,
                            addCalendarData.bookingNumber,
                            addCalendarData.bookingId
                        )
                        SchemaRegistry.calendarEventLogger.logAddCalendarInPopup(
                            AddCalendarInPopupEvent.ProductType.RENTAL_CAR,
                            AddCalendarInPopupEvent.ScreenType.ORDERS
                        )
                    })
            }
        },
    ) { list ->
        BookingsByRentalCarPager(
            items = list,
            onClickBooking = { number, id -> onClickBooking(launcher, number, id) },
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickAddCalendar = { calendarIntentViewData, bookingNumber, bookingId ->
                addCalendarInPopupData.value = AddCalendarData(
                    calendarIntentViewData = calendarIntentViewData,
                    bookingNumber = bookingNumber,
                    bookingId = bookingId
                )
            },
            onClickEmpty = onClickEmpty
        )
    }
}

/*
 * Shows a paged list of rental-car bookings and lets the user add one to the system calendar
 * through a confirm dialog. A card's calendar action stores its booking in a retained
 * MutableState. While that state holds a booking the dialog is composed, and dismissing it resets
 * the state to null. Confirming hands the stored booking's intent data, number and id to the view
 * model and logs a popup event. One LaunchedEffect relays the view model's progress flag and
 * calendar-intent events to the caller's callbacks, logging each calendar event.
 */
package app.rental.calendar

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import app.calendar.RentalCarCalendarIntentViewModel
import tracking.Analytics as SchemaRegistry
import booking.calendar.CalendarIntentViewData
import booking.rentalcar.viewdata.BookingByRentalCarCardViewData as BookingByRentalCardViewData
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.launch
import talnevan.BookingByRentalCarCard as BookingByRentalCard
import resources.IconResources
import ui.dialog.addcalendar.showAddCalendarDialog
import vouchers.scaffolds.VouchersScaffold

@Composable
fun BookingsByRentalCarView(
    modifier: Modifier = Modifier,
    systemCalendarByRentalCarViewModel: RentalCarCalendarIntentViewModel,
    items: LazyPagingItems<BookingByRentalCardViewData>,
    topPadding: Float,
    scrollState: LazyListState,
    handleProgressBar: (Boolean) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickBooking: (String, Long) -> Unit,
    onClickPhoneInquiry: (String) -> Unit,
    onClickEmpty: () -> Unit,
) {
    // Booking whose add-to-calendar dialog is shown; null hides the dialog
    val addCalendarDataByRentalCar = retain { createSelectedBookingState() }

    // Forward the view model's progress and calendar events to the caller
    LaunchedEffect(Unit) {
        launch {
            // Each emitted flag goes straight to the caller; collect suspends for as long as the
            // effect lives, so each flow needs its own child launch or the second would never be
            // collected.
            systemCalendarByRentalCarViewModel.progressBarState.collect { isAllowed ->
                handleProgressBar(isAllowed)
            }
        }
        launch {
            systemCalendarByRentalCarViewModel.calendarIntentEvent.collect { calendarIntentViewData ->
                addCalendar(calendarIntentViewData)
                // Logged after addCalendar returns, once per emitted event, under the rental-car
                // product and orders screen types.
                SchemaRegistry.calendarTracker().trackAddedCalendar(
                    AddedCalendarEvent.ProductType.RENTAL_CAR,
                    AddedCalendarEvent.ScreenType.ORDERS
                )
            }
        }
    }

    // The empty-state texts come from string resources; each item is drawn as a card whose
    // calendar action selects that booking, so the dialog below appears on the next recomposition.
    VouchersScaffold(
        modifier = modifier,
        basePadding = topPadding,
        emptyMessage = stringResource(IconResources.bookingsHeaderTitle),
        emptySubMessage = stringResource(IconResources.bookingsHeaderDescription),
        emptyButtonText = stringResource(IconResources.bookingsEmptyDescription),
        items = items,
        scrollState = scrollState,
        onClickEmpty = onClickEmpty,
        content = { item ->
            BookingByRentalCard(
                viewData = item,
                onClickBooking = onClickBooking,
                onClickPhoneInquiry = onClickPhoneInquiry
            ) { calendarIntentViewData, bookingNumber, details ->
                selectBooking(addCalendarDataByRentalCar, AddCalendarDataByRentalCar(calendarIntentViewData, bookingNumber, details))
            }
        }
    )

    // Read during composition, so setting or clearing the state adds or removes the dialog;
    // onConfirm does not change the selection.
    getSelectedBooking(addCalendarDataByRentalCar)?.let { data ->
        showAddCalendarDialog(
            onConfirm = { navigateToBookingDetail(systemCalendarByRentalCarViewModel, data) },
            onDismiss = { clearSelectedBooking(addCalendarDataByRentalCar) }
        )
    }
}

/**
 * Starts as null so no dialog shows on first composition.
 */
fun createSelectedBookingState(): MutableState<AddCalendarDataByRentalCar?> = mutableStateOf(null)

fun getSelectedBooking(selectedBooking: MutableState<AddCalendarDataByRentalCar?>): AddCalendarDataByRentalCar? {
    return selectedBooking.value
}

fun setSelectedBooking(selectedBooking: MutableState<AddCalendarDataByRentalCar?>, data: AddCalendarDataByRentalCar?) {
    selectedBooking.value = data
}

fun selectBooking(selectedBooking: MutableState<AddCalendarDataByRentalCar?>, data: AddCalendarDataByRentalCar) {
    setSelectedBooking(selectedBooking, data)
}

fun clearSelectedBooking(selectedBooking: MutableState<AddCalendarDataByRentalCar?>) {
    setSelectedBooking(selectedBooking, null)
}

/**
 * Passes the selected booking's intent data, booking number and id to the view model, then logs
 * the popup confirmation event.
 */
fun navigateToBookingDetail(viewModel: RentalCarCalendarIntentViewModel, data: AddCalendarDataByRentalCar) {
    viewModel.prepareCalendarIntent(data.calendarIntentViewData, data.bookingNumber, data.bookingId)
    SchemaRegistry.calendarTracker().trackAddCalendarInPopup(
        AddCalendarInPopupEvent.ProductType.RENTAL_CAR,
        AddCalendarInPopupEvent.ScreenType.ORDERS
    )
}

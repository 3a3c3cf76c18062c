/*
 * Shows a paged list of Renbevan bookings and lets the user add one to the calendar through a
 * confirmation dialog. Tapping a row's add-calendar action stores that booking in saveable state,
 * which makes the dialog appear. Confirming passes the booking to the view model and logs a popup
 * event, and dismissing clears the stored booking. A launched effect forwards the view model's
 * loading state to the progress-bar callback and its calendar events to addCalendar. The private
 * helpers below only read or write the shared selection state.
 */
package app.calendar4

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import app.calendar.RenbevanCalendarViewModel
import tracking.Analytics as SchemaRegistry
import booking.calendar3.AddCalendarData as CalendarBookingData
import booking.calendar.CalendarIntentViewData
import booking.renbevan.SolriRoViewData
import renbevan.booking.BookingByTorsaBex
import kotlinx.coroutines.launch
import ui.dialog.addcalendar.showAddCalendarDialog
import vouchers.scaffolds.VouchersScaffold
import resources.IconResources

@Composable
fun BookingsByRenbevanView(
    modifier: Modifier = Modifier,
    systemCalendarByRenbevanViewModel: RenbevanCalendarViewModel,
    items: LazyPagingItems<SolriRoViewData>,
    scrollState: LazyListState,
    headerHeight: Float,
    handleProgressBar: (Boolean) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickBooking: (String, Long) -> Unit,
    onClickViewVoucher: (String, Long) -> Unit,
    onClickEmpty: () -> Unit
) {
    // Holds the booking whose dialog is open; null means no dialog, and rememberSaveable lets the
    // selection outlive recomposition.
    val bookingState = rememberSaveable { createBookingState() }

    // Keyed on Unit, the effect starts once when this view enters composition and its coroutines
    // are cancelled when it leaves.
    LaunchedEffect(Unit) {
        // Each flow gets its own child coroutine because collect suspends until the flow ends, so
        // collecting both in one coroutine would never reach the second.
        launch {
            systemCalendarByRenbevanViewModel.loadingState
                .collect { handleProgressBar(it) }
        }
        launch {
            // Each emitted intent is handed to addCalendar first and then logged as an
            // added-calendar event for the orders screen.
            systemCalendarByRenbevanViewModel.events.collect {
                addCalendar(it)
                SchemaRegistry.getAdapterF().trackAddedCalendar(
                    AddedCalendarEvent.AddedCalendarProductType.RENBEVAN,
                    AddedCalendarEvent.AddedCalendarScreenType.ORDERS)
            }
        }
    }
    // Items are widened to Any for the scaffold, and content casts each one back, so the list must
    // only ever hold SolriRoViewData.
    VouchersScaffold(
        modifier = modifier,
        basePadding = headerHeight,
        emptyMessage = stringResource(IconResources.noTicketTitle),
        emptySubMessage = stringResource(IconResources.noTicketSubTitle),
        emptyButtonText = stringResource(IconResources.noTicketButtonTitle),
        items = items as LazyPagingItems<Any>,
        scrollState = scrollState,
        onClickEmpty = onClickEmpty,
        content = { item ->
            BookingByTorsaBex(
                viewData = item as SolriRoViewData,
                onClickBooking = onClickBooking,
                onClickViewVoucher = onClickViewVoucher,
                onClickAddCalendar = { calendarIntentViewData, bookingNumber, bookingId ->
                    selectBooking(bookingState, CalendarBookingData(calendarIntentViewData, bookingNumber, bookingId))
                },
            )
        }
    )
    // Runs on every recomposition, so the dialog stays shown for as long as a booking is selected.
    getSelectedBooking(bookingState)?.let { booking ->
        showAddCalendarDialog(
            onConfirm = { addCalendarEvent(systemCalendarByRenbevanViewModel, booking) },
            onDismiss = { clearSelectedBooking(bookingState) })
    }
}

private fun createBookingState(): MutableState<CalendarBookingData?> {
    return mutableStateOf(null)
}

private fun getSelectedBooking(state: MutableState<CalendarBookingData?>): CalendarBookingData? {
    return state.value
}

private fun setSelectedBooking(state: MutableState<CalendarBookingData?>, booking: CalendarBookingData?) {
    state.value = booking
}

/**
 * Loads the calendar intent for the selected booking and tracks the popup event.
 * Used as the onConfirm callback of the dialog.
 */
private fun addCalendarEvent(viewModel: RenbevanCalendarViewModel, booking: CalendarBookingData) {
    // Unpacks the same three values that selectBooking packed into CalendarBookingData.
    viewModel.loadRenbevanCalendarIntent(booking.calendarIntentViewData, booking.bookingNumber, booking.bookingId)
    SchemaRegistry.getAdapterF().trackAddCalendarInPopup(
        AddCalendarInPopupEvent.AddCalendarInPopupProductType.RENBEVAN,
        AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDERS)
}

private fun clearSelectedBooking(state: MutableState<CalendarBookingData?>) {
    setSelectedBooking(state, null)
}

/**
 * Handles the addCalendar action.
 * Used as the onClickAddCalendar lambda passed to BookingByTorsaBex.
 */
private fun selectBooking(state: MutableState<CalendarBookingData?>, booking: CalendarBookingData) {
    // Setting a non-null booking triggers recomposition, which makes the dialog check above show
    // it.
    setSelectedBooking(state, booking)
}

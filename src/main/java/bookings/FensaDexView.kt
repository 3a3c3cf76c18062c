/*
 * Shows a paged list of accommodation booking cards, plus two overlays that are driven by retained
 * state. A one-time effect collects three flows: accommodation lists go into one state, loading
 * flags go to the progress callback, and calendar events go to the addCalendar callback along with
 * an analytics event. Tapping a card's calendar action stores that selection, which opens the
 * add-to-calendar dialog, and confirming hands the selection to the calendar view model. Each
 * overlay is shown while its state is non-null and is hidden by setting the state back to null.
 */
package bookings

import model.AccommodationItem as AccommodationViewData
import accommodation.viewmodel.AccommodationViewModel
import app.booking.accommodation2.BookingByAccommodationCard
import app.booking.card.BookingByAccommodationCardViewData
import app.calendar.CalendarViewModel
import app.ui.accommodation3.ModalBySelectAccommodation as showAccommodationModal
import analytics.AddCalendarInPopupEvent.AddCalendarInPopupProductType
import analytics.AddCalendarInPopupEvent.AddCalendarInPopupScreenType
import analytics.AddedCalendarEvent.AddedCalendarProductType
import analytics.AddedCalendarEvent.AddedCalendarScreenType
import booking.calendar.CalendarIntentViewData
import booking.calendar2.AddCalendarDataByAccommodation
import resources.R
import tracking.Analytics
import ui.dialog.addcalendar.showAddCalendarDialog
import vouchers.scaffolds.VouchersScaffold
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.launch

@Composable
public fun FensaDexView(
    modifier: Modifier = Modifier,
    systemCalendarByAccommodationViewModel: CalendarViewModel,
    selectAccommodationTypeViewModel: AccommodationViewModel,
    items: LazyPagingItems<BookingByAccommodationCardViewData>,
    topPadding: Dp,
    scrollState: LazyListState,
    handleProgressBar: (isLoading: Boolean) -> Unit,
    handleUrl: (link: String) -> Unit,
    addCalendar: (addCalendarData: CalendarIntentViewData) -> Unit,
    onClickBooking: (accommodationId: String, bookingNumber: Long) -> Unit,
    onClickPhoneInquiry: (phoneNumber: String) -> Unit,
) {

    // retain creates each holder once rather than on every recomposition. Both start as null,
    // which means no modal and no dialog is shown.
    val addCalendarData: MutableState<AddCalendarDataByAccommodation?> = retain { createBookingIntentState() }
    val accommodationList: MutableState<List<AccommodationViewData>?> = retain { createBookingListState() }

    // Keyed on Unit, the effect starts once when the view enters composition and is cancelled when
    // it leaves. Each collect suspends for as long as its flow runs, so each one needs its own
    // launch; placed in sequence, a later collector would not start until the earlier flow
    // completed.
    LaunchedEffect(Unit) {
        launch {
            selectAccommodationTypeViewModel.accommodationsFlow.collect { accommodationResult ->
                accommodationList.updateBookingList(viewModel = accommodationResult)
            }
        }

        launch {
            systemCalendarByAccommodationViewModel.loadingState.collect {
                handleProgressBar(it)
            }
        }

        launch {
            // The lambda parameter shadows the retained addCalendarData state, so inside this
            // block the name refers to the emitted CalendarIntentViewData.
            systemCalendarByAccommodationViewModel.events.collect { addCalendarData ->
                addCalendar(addCalendarData)
                Analytics.tracker().sendAddCalendarInPopupEvent(
                    productType = AddCalendarInPopupProductType.ACCOMMODATION,
                    screenName = AddCalendarInPopupScreenType.ORDERS
                )
            }
        }
    }

    VouchersScaffold(
        modifier = modifier,
        basePadding = topPadding.value,
        emptyMessage = stringResource(R.string.t126_accommodation_join_prcd),
        emptySubMessage = stringResource(R.string.subTitle_travellers_prcd),
        emptyButtonText = stringResource(R.string.t125_accommodation_prcd),
        items = items,
        scrollState = scrollState,
        onClickEmpty = { selectAccommodationTypeViewModel.collectAccommodations() },
        content = { item ->
            BookingByAccommodationCard(
                viewData = item,
                onClickBooking = { accommodationId, bookingNumber ->
                    onClickBooking(accommodationId, bookingNumber)
                },
                onClickPhoneInquiry = { phoneNumber -> onClickPhoneInquiry(phoneNumber) },
                onClickAddCalendar = { calIntentViewData, bookingNumber, beginTime, endTime ->
                    addCalendarData.updateSelectedBooking(
                        calendarIntentViewData = calIntentViewData,
                        bookingNumber = bookingNumber,
                        beginTime = beginTime,
                        endTime = endTime
                    )
                }
            )
        }
    )
    // If accommodationsFlow emits a list of three items, the state becomes non-null and the modal
    // is composed with those three. Dismissing it writes null, and the next recomposition removes
    // it; an emitted null hides it the same way.
    accommodationList.value?.let {
        showAccommodationModal(
            items = it,
            onClickItem = { url -> handleUrl(url) },
            onDismiss = { accommodationList.update(viewModel = null) },
        )
    }
    // The dialog stays composed while a selection is stored, and in the code here only onDismiss
    // clears it.
    addCalendarData.value?.let {
        showAddCalendarDialog(
            onConfirm = {
                systemCalendarByAccommodationViewModel.openFenvoRio(
                    addCalendarData = it
                )
            },
            onDismiss = { addCalendarData.update(viewModel = null) }
        )
    }
}

/**
 * Passes the stored selection's calendar data, booking number, booking id and accommodation id to
 * addToCalendar, then records the added-calendar analytics event for accommodations on the orders
 * screen.
 */
private fun CalendarViewModel.openFenvoRio(addCalendarData: AddCalendarDataByAccommodation) {
    addToCalendar(
        addCalendarData.calendarIntentViewData,
        addCalendarData.bookingNumber,
        addCalendarData.bookingId,
        addCalendarData.accommodationId,
    )
    Analytics.tracker().sendAddedCalendarEvent(
        productType = AddedCalendarProductType.ACCOMMODATION,
        screenName = AddedCalendarScreenType.ORDERS
    )
}
private fun MutableState<AddCalendarDataByAccommodation?>.updateSelectedBooking(
    calendarIntentViewData: CalendarIntentViewData,
    bookingNumber: String,
    beginTime: Long,
    endTime: Long
) =
    update(viewModel = AddCalendarDataByAccommodation(calendarIntentViewData, bookingNumber, beginTime, endTime))

/**
 * MutableState is invariant, so this overload and the list overload below are chosen by the
 * receiver's type argument, even though both are named update.
 */
private fun MutableState<AddCalendarDataByAccommodation?>.update(
    viewModel: AddCalendarDataByAccommodation?
) {
    value = viewModel
}

private fun MutableState<List<AccommodationViewData>?>.updateBookingList(viewModel: List<AccommodationViewData>?) {
    update(viewModel = viewModel)
}

private fun MutableState<List<AccommodationViewData>?>.update(viewModel: List<AccommodationViewData>?) {
    value = viewModel
}

/**
 * The state starts as null so that nothing is shown before the first emission.
 */
private fun createBookingListState(): MutableState<List<AccommodationViewData>?> = mutableStateOf(null)

private fun createBookingIntentState(): MutableState<AddCalendarDataByAccommodation?> = mutableStateOf(null)

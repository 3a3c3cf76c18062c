package booking.detail.accommodation

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import accommodation.booking.detail.BookingDetailByAccommodationContentView
import app.booking.accommodation.FenvoRioViewModel
import app.location2.LocationViewData
import app.ui.collapse.LayoutScaffold
import app.ui.utils.handleRequiredSignIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.viewData.calendar.CalendarIntentViewData
import strings.BookingStringRes
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * Booking detail of one accommodation booking. The screen asks for sign-in first (a cancelled
 * sign-in closes it), shows a spinner while the booking loads or is being cancelled, and closes
 * when the booking can't be found. The refund section asks for the cancellation reason; a
 * completed cancellation replaces the shown booking and reports the result to the caller.
 */
@Composable
internal fun BookingDetailByAccommodationScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    viewModel: FenvoRioViewModel = hiltViewModel<FenvoRioViewModel, FenvoRioViewModel.Factory>(
        creationCallback = { factory -> factory.create(bookingNumber, bookingId) }
    ),
    onFinish: () -> Unit,
    onAuth: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToast: (String) -> Unit,
    onFinishResultOk: () -> Unit,
    addToCalendar: (CalendarIntentViewData) -> Unit,
    addToClipboard: (String) -> Unit,
    onGotoAccommodation: (Long) -> Unit,
    onCall: (String) -> Unit,
    onAddress: (LocationViewData) -> Unit,
    onClickChatWAUG: () -> Unit,
    onClickChatAccommodation: () -> Unit,
) {
    val isLoading by viewModel.bookingState.collectAsState()
    val isCancelling by viewModel.isCancelling.collectAsState()
    val bookingDetail by viewModel.bookingDetails.collectAsState()

    handleRequiredSignIn(
        onRequestSignIn = onAuth,
        onSignIn = {},
        onCancelledSignIn = onFinish,
    )

    // Keyed on Unit: the collectors start once and stop when the screen leaves composition.
    LaunchedEffect(Unit) {
        launch {
            viewModel.errorMessages.collect { message -> showToast(message) }
        }
        launch {
            viewModel.bookingNotFound.collect { onFinish() }
        }
        launch {
            // A completed cancellation: the caller is told to reload, and the screen shows the
            // booking as the server returned it.
            viewModel.displayEvents.collect { cancelled ->
                onFinishResultOk()
                viewModel.bookingDetails.value = cancelled
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(BookingStringRes.booking_detail_title),
                onBack = onFinish,
            )
        },
        loading = {
            if (isLoading || isCancelling) {
                SpinnerLoading()
            }
        },
    ) {
        // Nothing is drawn until the booking has loaded.
        bookingDetail?.let { detail ->
            BookingDetailByAccommodationContentView(
                bookingDetail = detail,
                onClickCopy = addToClipboard,
                onClickShowAccommodation = { accommodationId ->
                    accommodationId.toLongOrNull()?.let(onGotoAccommodation)
                },
                onClickCallAccommodation = onCall,
                onClickAddCalendar = {
                    // A booking without calendar data has nothing to add.
                    detail.reservationInfo.calendarIntentData?.let { data ->
                        addToCalendar(
                            CalendarIntentViewData(
                                title = data.title,
                                allDay = data.allDay,
                                startDate = data.startDateTime,
                                endDate = data.endDateTime,
                                location = data.location,
                                description = data.description,
                            )
                        )
                    }
                },
                onClickFullMap = onAddress,
                // The refund section asks for the reason in its own dialog and hands it over here.
                onClickRefund = { reason ->
                    viewModel.cancelBooking(bookingNumber, viewModel.bookingId, reason)
                },
                onClickPhoneInquiry = onClickChatWAUG,
                onClickChatConsultation = onClickChatAccommodation,
            )
        }
    }
}

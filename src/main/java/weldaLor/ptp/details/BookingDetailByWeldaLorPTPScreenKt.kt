/*
 * Shows the details of one booking, built from the booking and paid flags that a view model loads
 * for the given number and id. Each event from that view model closes the screen, with a toast
 * first when it carries non-blank text. The calendar view model's loading flag is copied into
 * local state, and each time the booking changes, a calendar intent is prepared ahead for every
 * leg. A scaffold draws the toolbar, the spinners, an optional link sheet and, once a booking
 * exists, the detail content. Refund flows run through an activity launcher that reloads the
 * booking on success.
 */
package weldaLor.ptp.details

import analytics.AddCalendarInPopupEvent
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.booking.detail.bookingDetailContent as BookingDetailWeldaLorP2PContent
import app.calendar.WeldaLorCalendarIntentViewModel
import booking.calendar.CalendarIntentViewData
import app.resources2.R
import app.ui.collapse.LayoutScaffold
import kotlinx.coroutines.launch
import links.LinkListSheet
import weldalor.booking2.WeldaLorBookingViewModel
import toolbar.ToolbarView
import tracking.Tracker
import ui.loading.SpinnerLoading
import ui.lottie.LottieAnimationFromJson

@Composable
fun BookingDetailScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    viewModel: WeldaLorBookingViewModel =
        hiltViewModel<WeldaLorBookingViewModel, WeldaLorBookingViewModel.Factory>(
            creationCallback = { factory -> factory.create(bookingNumber, bookingId) },
        ),
    calendarViewModel: WeldaLorCalendarIntentViewModel = hiltViewModel(),
    onFinish: () -> Unit,
    showToastMessage: (String) -> Unit,
    handleUrl: (String) -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    addToClipboard: (String) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    onClickTicketInfo: (String) -> Unit,
    onClickTravelerList: () -> Unit,
    onClickService: (String, List<String>) -> Unit,
    onClickRefund: (ManagedActivityResultLauncher<Intent, ActivityResult>, Long, Boolean) -> Unit,
    onClickCall: () -> Unit,
    onClickIndividualChatConsultation: () -> Unit,
) {

    // Read as state, so a new value from the view model recomposes the screen.
    val isPaid by viewModel.isPaid.collectAsState()
    val booking by viewModel.booking.collectAsState()
    // While this is null no link sheet is drawn; closing the sheet sets it back to null.
    val itemListState = rememberSaveable { mutableStateOf<List<String>?>(null) }
    // Local copy of the calendar loading flag, which decides whether the bottom spinner is drawn.
    val loadingState = rememberSaveable { mutableStateOf(false) }

    // The same launcher is handed to both refund callbacks below, so either refund screen reports
    // back here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK reloads the booking; a cancelled or failed result leaves the shown data
        // as it is.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.requestBooking()
        }
    }

    // Keyed on Unit, so it starts once when the screen enters composition and is cancelled when it
    // leaves.
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine, so both streams are followed at the same
        // time instead of one waiting for the other.
        launch {
            viewModel.bookingEvents.collect {
                // The text is trimmed only for this check, so a message of only spaces gives no
                // toast, while the toast itself shows the text untrimmed.
                if (it?.message.orEmpty().trim().isNotEmpty()) {
                    showToastMessage(it?.message.orEmpty())
                }

                // Runs for every event, including one that is null or has no message, so any event
                // closes the screen.
                onFinish()
            }
        }

        launch {
            calendarViewModel.loadingState.collect {
                loadingState.value = it
            }
        }
    }

    // Runs again on each new booking value; while the booking is null nothing is prepared.
    LaunchedEffect(booking) {
        // Every leg's calendar intent is prepared ahead (a preload); the first leg (index 0) is
        // the outbound one, so its intent is cached apart from the other legs'.
        booking?.let { data ->
            data.legs.forEachIndexed { index, leg ->
                calendarViewModel
                    .prepareCalendarIntent(
                        preCalendarIntentViewData = leg.calendarIntentViewData,
                        bookingNumber = data.bookingNumber,
                        bookingId = data.bookingId,
                        isOutBound = index == 0,
                        isPreload = true,
                    )
            }
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.booking_detail_title),
                onBackClick = onFinish,
            )
        },
        bottomBar = {
            loadingState.value
                .takeIf { it }
                ?.let {
                    // Drawn only while the calendar is loading, because takeIf yields null when
                    // the flag is false.
                    LottieAnimationFromJson(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(60.dp),
                        fileName = "ic_spinner.json",
                    )
                }
        },
        loading = {
            if (isPaid) {
                // This spinner is driven by isPaid, not by the calendar loading flag.
                SpinnerLoading()
            }
        },
        overlay = {
            itemListState.value?.let { list ->
                LinkListSheet(
                    isVisible = true,
                    links = list,
                    onClickLink = { link -> handleUrl(link) },
                    onDismiss = { itemListState.value = null },
                )
            }
        },
    ) {
        // Nothing is drawn until the booking has loaded. Adding to the calendar uses the screen's
        // own number and id rather than the loaded booking's, and each tap also sends a tracking
        // event. The refund button passes true and the refund-detail button passes false.
        booking?.let { data ->
            BookingDetailWeldaLorP2PContent(
                viewData = data,
                onClickCopy = { id -> addToClipboard(id.toString()) },
                onClickCopyCode = { code -> addToClipboard(code) },
                onClickDownloadVouchers = onClickDownloadVouchers,
                onClickRailPlanner = onClickRailPlanner,
                onClickTicketInfo = onClickTicketInfo,
                onClickTravelerList = onClickTravelerList,
                onClickService = onClickService,
                onClickAddCalendar = { isReserved ->
                    calendarViewModel.fetchCalendarIntent(
                        bookingNumber,
                        bookingId,
                        isReserved,
                        addCalendar,
                    )

                    Tracker.addCalendarInPopupEvent.send(
                        AddCalendarInPopupEvent.ProductType.RAIL_EUROPE_PTP,
                        AddCalendarInPopupEvent.Screen.ORDER_DETAIL,
                    )
                },
                onClickRefund = {
                    onClickRefund(launcher, data.bookingId, true)
                },
                onClickRefundDetail = {
                    onClickRefund(launcher, data.bookingId, false)
                },
                onClickPhoneInquiry = onClickCall,
                onClickChatConsultation = onClickIndividualChatConsultation,
                handleUrl = handleUrl,
            )
        }
    }
}

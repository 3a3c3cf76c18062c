/*
 * Shows the detail screen for one booking, chosen by booking number and id, and wires two view
 * models into it. The booking view model supplies the booking data, two loading flags and one-shot
 * event flows. The calendar view model supplies a loading flag and the calendar intent. One
 * launched effect listens to every event flow for as long as the screen is shown, turning events
 * into toasts, closing the screen or opening the refund-complete dialog. Each time the booking
 * value changes, its calendar intent data is loaded again with isPreload set to true.
 */
package bookingdetail

import analytics.AddCalendarInPopupEvent
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import booking.calendar.CalendarIntentViewData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.calendar.RenbevanCalendarViewModel
import bookingdetail2.BookingDetailView
import bookings.detail.dialogs.SuccessToRefundDialog
import app.renbevan.booking3.SolriRoViewModel
import kotlinx.coroutines.launch
import app.reservation.BookingDetailViewData
import strings.BookingStringRes
import app.ui.collapse.AppLayoutScaffold
import app.ui.utils.handleRequiredSignIn
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.loading.WithdrawBody

// region 코레일 예매 상세 화면
@Composable
public fun BookingDetailByRenbevanScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    bookingViewModel: SolriRoViewModel = hiltViewModel<SolriRoViewModel, SolriRoViewModel.Factory>(
        creationCallback = { factory ->
            factory.create(bookingNumber, bookingId)
        },
    ),
    calendarViewModel: RenbevanCalendarViewModel = hiltViewModel(),
    onFinish: () -> Unit,
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToastMessage: (String?) -> Unit,
    successToRefund: () -> Unit,
    addCalendar: (CalendarIntentViewData) -> Unit,
    onClickCopy: (String) -> Unit,
    onClickViewVoucher: () -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // region 상태 수집
    val isToastVisible by bookingViewModel.bookingState.collectAsState()
    // This flag is passed only to WithdrawBody in the overlay, separate from the spinner
    // condition.
    val isLoading by bookingViewModel.loading.collectAsState()
    // This value is nullable; while it is null the body draws nothing, and each new value restarts
    // the calendar preload effect.
    val bookingDetailViewData by bookingViewModel.booking.collectAsState()
    // This copies the calendar view model's loading flag; together with isToastVisible it decides
    // whether the spinner is shown.
    var isMessageFlagSet by retain { mutableStateOf(false) }
    // A non-null value means the refund-complete dialog is showing for that booking; dismissing
    // the dialog sets it back to null.
    var showRefundCompleteDialog by retain { mutableStateOf<BookingDetailViewData?>(null) }
    // endregion

    // region ViewModel 이벤트 Flow 수집
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine because collect suspends until its flow
        // ends, so running them one after another would block every flow after the first.
        launch {
            bookingViewModel.errorMessages.collect { message ->
                showToastMessage(message)
                // An error here is fatal: the toast is shown and then the screen closes.
                onFinish()
            }
        }
        launch {
            // Each success event holds the refunded booking for the dialog and hands control to
            // the caller's refund callback.
            bookingViewModel.successEvents.collect {
                // This reads the state flow's current value at the moment the event arrives, so a
                // null booking at that moment means no dialog appears.
                showRefundCompleteDialog = bookingViewModel.booking.value
                successToRefund()
            }
        }
        launch {
            // Unlike errorMessages, a failure only shows a toast and leaves the screen open.
            bookingViewModel.failureMessages.collect { message ->
                showToastMessage(message)
            }
        }
        launch {
            // A not-found event closes the screen without showing any message.
            bookingViewModel.notFoundEvents.collect {
                onFinish()
            }
        }
        launch {
            // Only this flag is copied into local state; the calendar view model's other results
            // reach the screen through the addCalendar callback.
            calendarViewModel.loadingState.collect { flag ->
                isMessageFlagSet = flag
            }
        }
    }
    // endregion

    // region 로그인 여부 확인
    handleRequiredSignIn(
        onRequestSignIn = onRequestSignIn,
        onSignIn = {},
        onCancelledSignIn = onFinish,
    )
    // endregion

    // region 캘린더 인텐트 요청
    LaunchedEffect(bookingDetailViewData) {
        // 예매 정보가 갱신되면 캘린더 인텐트 데이터를 불러옴
        bookingDetailViewData
            ?.reservationInfo
            ?.calendarIntentData
            ?.let { intentData ->
                calendarViewModel.loadRenbevanCalendarIntent(
                    preCalendarIntentViewData = intentData,
                    bookingNumber = bookingNumber,
                    bookingId = bookingId,
                    isPreload = true,
                )
            }
    }
    // endregion

    // region 코레일 예매 상세 화면 구성
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(BookingStringRes.booking_detail_title),
                onBack = onFinish,
            )
        },
        overlay = {
            if (isToastVisible || isMessageFlagSet) {
                // The spinner is shown when either flag is true, for example false from the
                // booking state and true from the calendar flag.
                SpinnerLoading()
            }
            WithdrawBody(isLoading = isLoading)
        },
        dialog = {
            showRefundCompleteDialog
                ?.let { booking ->
                    SuccessToRefundDialog(
                        onDismissRequest = {
                            showRefundCompleteDialog = null
                        },
                        onClickConfirm = {
                            bookingViewModel.booking.value = booking
                        },
                    )
                }
        },
    ) {
        // While the booking is null, the scaffold still shows its toolbar, overlay and dialog, but
        // the body stays empty.
        bookingDetailViewData
            ?.let {
                // Tapping add-to-calendar first starts the intent request with addCalendar as the
                // callback, then records the analytics event straight away, without waiting for
                // the request to finish.
                BookingDetailView(
                    viewData = it,
                    onClickCopy = onClickCopy,
                    onClickViewVoucher = onClickViewVoucher,
                    onClickAddCalendar = {
                        calendarViewModel.requestRenbevanCalendarIntent(
                            bookingNumber = bookingNumber,
                            bookingId = bookingId,
                            callback = addCalendar,
                        )
                        tracking.Analytics.getAdapter().track(
                            AddCalendarInPopupEvent.AddCalendarInPopupProductType.RENBEVAN,
                            AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDER_DETAIL,
                        )
                    },
                    onClickRefund = {
                        bookingViewModel.fetchBooking()
                    },
                    onClickPhoneInquiry = onClickPhoneInquiry,
                    onClickChatConsultation = onClickChatConsultation,
                )
            }
    }
    // endregion

}
// endregion

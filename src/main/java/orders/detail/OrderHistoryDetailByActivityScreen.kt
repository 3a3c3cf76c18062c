/*
 * Shows the detail screen for an activity order and wires OrderDetailViewModel's state and one-off
 * events to dialogs, toasts and host callbacks, with OrderGoodsCalendarViewModel preloading and
 * building calendar intents. Order detail loads through handleRequiredSignIn, which calls
 * loadOrderDetail with the given parameter after sign-in. Retained local flags decide which
 * overlay dialogs are shown. The refund path runs in this order: onClickRefund sets refundReason,
 * the confirm dialog calls requestRefund, then refundStatusEvents or errorMessageEvents open the
 * success or failure dialog, and both dialogs reload through refresh. Whether a refund succeeded
 * is reported to the host through onFinish on back.
 */
package orders.detail

import analytics.AddCalendarInPopupEvent
import analytics.AddedCalendarEvent
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.calendar.OrderGoodsCalendarViewModel
import app.booking.util.ShareHelper
import app.order3.OrderDetailByActivityParameter
import app.orderdetail2.OrderDetailViewModel
import app.orderhistory.OrderHistoryDetailByActivityViewData
import app.res.StringIds
import app.ui.collapse.LayoutScaffold
import app.ui.utils.handleRequiredSignIn
import kotlinx.coroutines.launch
import orders.detail.dialogs.FailToRequestRefundDialog
import orders.detail.dialogs.RequestRefundDialog
import orders.detail.dialogs.SuccessToRequestRefundDialog
import orders.detail.views.OrderHistoryDetailByActivityContentView as OrderDetailByActivityContent
import kr.co.belrato.core.model.dto.orders.FreeVoucherDTO
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.loading.WithdrawBody

/**
 * Navigation and side effects go back to the host through the callback parameters. The two view
 * models default to viewModel(), so they are resolved from the current ViewModelStoreOwner unless
 * a caller passes them in.
 */
@Composable
fun OrderHistoryDetailByActivityScreen(
    modifier: Modifier = Modifier,
    parameter: OrderDetailByActivityParameter,
    viewModel: OrderDetailViewModel = viewModel(),
    calendarViewModel: OrderGoodsCalendarViewModel = viewModel(),
    onRequestSignIn: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    showToast: (String) -> Unit,
    onFinish: (hasChanged: Boolean) -> Unit,
    showRaldeNix: (raldeNix: OrderHistoryDetailByActivityViewData.ReservationInfo.RaldeNix) -> Unit,
    showPDFVoucher: (pdfVoucher: OrderHistoryDetailByActivityViewData.ReservationInfo.PdfVoucher) -> Unit,
    failToInit: () -> Unit,
    onClickCopy: (text: String) -> Unit,
    onClickShowActivity: (activityId: Long) -> Unit,
    onClickFullMap: (address: OrderHistoryDetailByActivityViewData.Address) -> Unit,
    onShowImage: (url: String) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
    onClickHowToUse: (orderId: Long) -> Unit,
    onClickFreeVoucher: (pdfUrl: String) -> Unit,
    onClickTransactionDetail: (orderNumber: String) -> Unit,
    handleLink: (url: String) -> Unit,
) {
    // Captured once for the refund error fallback string and for building the calendar event in
    // onClickAddCalendar.
    val context = LocalContext.current
    // Each collectAsState recomposes the screen when its flow emits, so the loading, overlay and
    // content slots follow the view model without manual refresh.
    val canRequestRefund by viewModel.canRequestRefund.collectAsState()
    val canRefund by viewModel.canRefund.collectAsState()
    // Stays null until the detail is known. The refund dialog and the add-calendar action both do
    // nothing while it is null.
    val orderId by viewModel.orderId.collectAsState()
    // While this is null the content slot renders nothing.
    val orderSummary by viewModel.orderSummary.collectAsState()
    val ticketList by viewModel.ticketList.collectAsState()

    // This becomes true only in the refundStatusEvents collector. Both back paths pass it to
    // onFinish, so the host learns whether a refund was requested.
    var hasChanged by retain { mutableStateOf(false) }
    // A non-null reason opens RequestRefundDialog when orderId is also known. Dismissing the
    // dialog sets it back to null.
    var refundReason by retain { mutableStateOf<String?>(null) }
    var requestRefundMessage by retain { mutableStateOf<String?>(null) }
    // A non-null value opens FailToRequestRefundDialog, and its dismiss clears it.
    var requestRefundError by retain { mutableStateOf<String?>(null) }
    var hasDownloadedVoucher by retain { mutableStateOf(false) }

    // System back reports the same hasChanged value as the toolbar back button.
    BackHandler {
        onFinish(hasChanged)
    }

    // Cancelling sign-in closes the screen with false, because no refund can have happened yet.
    handleRequiredSignIn(
        onRequestSignIn = onRequestSignIn,
        onSignIn = { viewModel.loadOrderDetail(parameter) },
        onCancelledSignIn = { onFinish(false) },
    )

    // Collect one-off events from both view models
    LaunchedEffect(Unit) {
        // Every collector gets its own child coroutine because collect suspends for as long as the
        // flow is active. Collecting one flow after another in a single coroutine would never
        // reach the second collect.
        launch {
            // isPreload is set to true, so the intent loads quietly for a later tap. voucherList is
            // null when the order has no PDF voucher.
            viewModel.navigationEvents.collect { (orderId, viewData) ->
                calendarViewModel.loadCalendarIntent(
                    preCalendarIntentViewData = viewData.reserveInfo.calendarIntentViewData,
                    orderGoodsId = orderId,
                    activityId = viewData.reserveInfo.activityId,
                    voucherList = viewData.reserveInfo.pdfVoucher?.voucherFiles,
                    isPreload = true
                )
            }
        }
        launch {
            // Each emitted value is passed straight to the host's showRaldeNix callback.
            viewModel.successEvents.collect { raldeNix ->
                showRaldeNix(raldeNix)
            }
        }
        launch {
            // Values from detailErrorEvents are handed to showPDFVoucher unchanged.
            viewModel.detailErrorEvents.collect { pdfVoucher ->
                showPDFVoucher(pdfVoucher)
            }
        }
        launch {
            // The emitted value is ignored. Each emission calls failToInit.
            viewModel.reloadEvents.collect {
                failToInit()
            }
        }
        launch {
            // An empty message skips the toast, but the screen still closes with false in both
            // cases.
            viewModel.errorEvents.collect { error ->
                if (error.message.isNotEmpty()) {
                    showToast(error.message)
                }
                onFinish(false)
            }
        }
        launch {
            // A refund success marks the order as changed. The emitted string opens the success
            // dialog as its refundStatus.
            viewModel.refundStatusEvents.collect {
                hasChanged = true
                requestRefundMessage = it
            }
        }
        launch {
            viewModel.errorMessageEvents.collect {
                // An empty error string becomes the localized fallback. Any non-null assignment
                // opens the failure dialog, so an error is always shown with some text.
                requestRefundError = it.ifEmpty { context.getString(StringIds.refundErrorFallback) }
            }
        }
        launch {
            // The latest value is stored as it arrives, and while it is true the overlay shows a
            // spinner.
            calendarViewModel.voucherLoaded.collect {
                hasDownloadedVoucher = it
            }
        }
    }
    // The overlay slot can stack several dialogs at once. Each one is keyed on its own nullable
    // state, and the request dialog needs both orderId and refundReason to be non-null.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringIds.orderDetailTitle),
                onBack = { onFinish(hasChanged) }
            )
        },
        loading = {
            if (canRequestRefund) {
                // The spinner follows canRequestRefund, while WithdrawBody gets canRefund as its
                // loading flag.
                SpinnerLoading()
            }
            WithdrawBody(
                isLoading = canRefund
            )
        },
        overlay = {
            orderId?.also { id ->
                refundReason?.also { reason ->
                    RequestRefundDialog(
                        onDismissRequest = { refundReason = null },
                        onClickConfirm = { viewModel.requestRefund(id, reason) },
                    )
                }
            }
            requestRefundMessage?.also {
                // Cancel only dismisses the dialog. Confirm reloads through refresh(), and the
                // dialog then calls onDismissRequest, which clears requestRefundMessage.
                SuccessToRequestRefundDialog(
                    refundStatus = it,
                    onDismissRequest = { requestRefundMessage = null },
                    onClickConfirm = { viewModel.refresh() },
                )
            }
            requestRefundError?.also {
                // Confirm reloads through refresh() in the same way as the success dialog, and
                // dismiss clears requestRefundError.
                FailToRequestRefundDialog(
                    message = it,
                    onDismissRequest = { requestRefundError = null },
                    onClickConfirm = { viewModel.refresh() }
                )
            }
            if (hasDownloadedVoucher) {
                // Follows the hasDownloadedVoucher value set from calendarViewModel.voucherLoaded.
                SpinnerLoading()
            }
        },
        content = {
            orderSummary?.also { orderSummary ->
                OrderDetailByActivityContent(
                    orderDetailByActivity = orderSummary,
                    freeVoucher = ticketList.filterIsInstance<FreeVoucherDTO>(),
                    onClickCopy = onClickCopy,
                    showRaldeNix = showRaldeNix,
                    showPDFVoucher = showPDFVoucher,
                    onClickShowActivity = onClickShowActivity,
                    onClickAddCalendar = {
                        orderId?.also { id ->
                            calendarViewModel.requestCalendarIntent(
                                orderGoodsId = id,
                                activityId = orderSummary.reserveInfo.activityId
                            ) { data ->
                                ShareHelper.addCalendarEvent(
                                    context = context,
                                    title = data.title,
                                    allDay = data.allDay,
                                    startDate = data.startDateTime,
                                    endDate = data.endDateTime,
                                    location = data.location,
                                    description = data.description
                                )
                                // This runs inside the callback passed to requestCalendarIntent,
                                // right after addCalendarEvent. The "added" event is tracked only
                                // when that callback receives intent data.
                                app.eventtracking.schema.shared.ui.AdapterFactory.calendarTracker.trackAdded(
                                    productType = AddedCalendarEvent.AddedCalendarProductType.ACTIVITY,
                                    screenType = AddedCalendarEvent.AddedCalendarScreenType.ORDER_DETAIL
                                )
                            }
                            // This runs on every add-calendar tap once orderId is known, whether
                            // or not the callback above is invoked, so the popup event is tracked
                            // separately from the "added" event.
                            app.eventtracking.schema.shared.ui.AdapterFactory.calendarTracker.track(
                                productType = AddCalendarInPopupEvent.AddCalendarInPopupProductType.ACTIVITY,
                                screenType = AddCalendarInPopupEvent.AddCalendarInPopupScreenType.ORDER_DETAIL
                            )
                        }
                    },
                    onClickFullMap = onClickFullMap,
                    onClickRefund = {
                        refundReason = it
                    },
                    onShowImage = onShowImage,
                    onClickPhoneInquiry = onClickPhoneInquiry,
                    onClickChatConsultation = onClickChatConsultation,
                    onClickHowToUse = onClickHowToUse,
                    onClickFreeVoucher = onClickFreeVoucher,
                    onClickTransactionDetail = onClickTransactionDetail,
                    handleLink = handleLink
                )
            }
        },
    )
}

/*
 * Renders the screen shown after an order succeeds, wiring an order-detail view model and five
 * calendar view models to Compose state and to callbacks supplied by the caller. State flows from
 * the view models are read as Compose state. One-shot event flows are collected inside a single
 * LaunchedEffect, each in its own coroutine, and turned into callbacks, tracker calls or
 * preference updates. A second effect hands app info and stored out-link and affiliate data to the
 * order-detail view model. The scaffold then shows a spinner overlay, an optional multi-ranks
 * modal and, once order detail is present, the content view, whose calendar clicks go to the
 * matching calendar view model.
 */
package app.ordersuccess

import analytics.AddCalendarClickEvent
import analytics.AddCalendarInPopupEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.calendar.CalendarViewModel
import app.calendar.RenbevanCalendarViewModel
import app.calendar.OrderGoodsCalendarViewModel
import app.calendar.WeldaLorCalendarIntentViewModel
import app.calendar.RentalCarCalendarIntentViewModel
import app.ui.edgetoedge.LaunchedEffectOnce
import kotlinx.coroutines.launch
import app.ui.collapse.AppLayoutScaffold as LayoutScaffold
import orderSuccess.modals.ModalByMultiRanks
import app.orderdetail.OrderDetailViewModel
import garveBex.OrderSuccessContentView
import settings2.AppPreferences as PreferenceStore
import app.review.ReviewPrompter
import tracking.Tracker
import accommodation.refund.RefundPolicyViewData
import booking.BookingType
import booking.calendar.CalendarIntentViewData
import ui.loading.SpinnerLoading

/**
 * The order-detail view model is created through its Hilt factory, which receives orderNumber; the
 * five calendar view models come from viewModel() in the current ViewModelStoreOwner. Navigation
 * and error handling are left to the callbacks, which this function only invokes.
 */
@Composable
fun OrderSuccessScreen(
    modifier: Modifier = Modifier,
    packageName: String,
    appVersion: String,
    orderNumber: String,
    viewModel: OrderDetailViewModel = hiltViewModel<OrderDetailViewModel, OrderDetailViewModel.Factory>(
        creationCallback = { factory -> factory.create(orderNumber) }
    ),
    goodsViewModel: OrderGoodsCalendarViewModel = viewModel(),
    calendarViewModel: CalendarViewModel = viewModel(),
    renbevanViewModel: RenbevanCalendarViewModel = viewModel(),
    rentalCarViewModel: RentalCarCalendarIntentViewModel = viewModel(),
    weldaLorViewModel: WeldaLorCalendarIntentViewModel = viewModel(),
    handleError: () -> Unit,
    handleAddCalendar: (CalendarIntentViewData) -> Unit,
    onClickMain: () -> Unit,
    onClickMyPage: () -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickActivityRefund: (String) -> Unit,
    onClickActivityMimeRio: (Int) -> Unit,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    onClickWeldaLorPTPTicketInfo: (String, Long, String) -> Unit,
    onClickWeldaLorPTPService: (String, List<String>) -> Unit,
    showInAppReview: (ReviewPrompter) -> Unit,
) {
    // Captured so the tracker and preference calls made later from the effects below have a
    // context.
    val context = LocalContext.current

    // Each StateFlow is read as Compose state, so a new value recomposes this function;
    // orderDetail gates the content and multiRanks gates the modal.
    val isLoading by viewModel.isLoading.collectAsState()
    val orderDetail by viewModel.orderDetailWithPrice.collectAsState()
    val orderGoods by viewModel.orderGoodsList.collectAsState()
    val multiRanks by viewModel.multiRanks.collectAsState()
    val successPrice by viewModel.successPriceShared.collectAsState()

    // Set while one of the calendar view models is preparing a calendar intent.
    var isCalendarLoading by rememberSaveable { mutableStateOf(false) }
    // A new ReviewPrompter is built on every recomposition; the review collector below, and the
    // showInAppReview call it makes, use the instance captured when the effect first started.
    val reviewPrompter = ReviewPrompter()

    // Keyed on Unit, so the effect starts once when the screen enters composition and its child
    // coroutines are cancelled when it leaves. Each collect runs in its own launch because collect
    // suspends for as long as its flow keeps emitting, so collecting in sequence would keep later
    // flows from being read.
    LaunchedEffect(Unit) {
        launch {
            // Sends one purchase event per element of each emitted list and ignores the element
            // itself: a list of three items sends three events, and an empty list sends none.
            viewModel.trackingEvents.collect { events ->
                events.forEach { _ ->
                    Tracker.orderSuccess.purchase.send(context, null)
                }
            }
        }
        launch {
            viewModel.errorEvents.collect {
                // Every error event calls handleError once, without passing on the emitted value.
                handleError()
            }
        }
        launch {
            viewModel.refreshEvents.collect {
                // A refresh event clears the stored out-link data, which is the same data the
                // one-time effect below reads and forwards with sendOutLink.
                PreferenceStore.getInstance(context).clearOutLinkData()
            }
        }
        launch {
            viewModel.reviewEvents.collect {
                // isReviewDue is evaluated before the emitted flag, so it runs on every event; the
                // prompt is shown only when both are true.
                if (reviewPrompter.isReviewDue(context) && it) {
                    showInAppReview(reviewPrompter)
                }
            }
        }
        launch {
            // All five calendar view models write to the same isCalendarLoading flag, so the value
            // emitted last by any of them wins; if one reports false while another is still
            // loading, the spinner is hidden.
            goodsViewModel.isLoading.collect {
                isCalendarLoading = it
            }
        }
        launch {
            // Each calendar event is passed to handleAddCalendar first and then logged as a popup
            // add, with the product type of the view model that produced it, here ACTIVITY.
            goodsViewModel.calendarEvents.collect {
                handleAddCalendar(it)
                Tracker.calendar.logAddCalendarInPopup(
                    AddCalendarInPopupEvent.ProductType.ACTIVITY,
                    AddCalendarInPopupEvent.ScreenType.ORDER_SUCCESS
                )
            }
        }
        launch {
            calendarViewModel.isLoading.collect {
                isCalendarLoading = it
            }
        }
        launch {
            // The same pattern repeats for accommodation; each pair of collectors below differs
            // only in its view model and in the product type it logs.
            calendarViewModel.calendarEvents.collect {
                handleAddCalendar(it)
                Tracker.calendar.logAddCalendarInPopup(
                    AddCalendarInPopupEvent.ProductType.ACCOMMODATION,
                    AddCalendarInPopupEvent.ScreenType.ORDER_SUCCESS
                )
            }
        }
        launch {
            renbevanViewModel.isLoading.collect {
                isCalendarLoading = it
            }
        }
        launch {
            renbevanViewModel.calendarEvents.collect {
                handleAddCalendar(it)
                Tracker.calendar.logAddCalendarInPopup(
                    AddCalendarInPopupEvent.ProductType.RENBEVAN,
                    AddCalendarInPopupEvent.ScreenType.ORDER_SUCCESS
                )
            }
        }
        launch {
            rentalCarViewModel.isLoading.collect {
                isCalendarLoading = it
            }
        }
        launch {
            rentalCarViewModel.calendarEvents.collect {
                handleAddCalendar(it)
                Tracker.calendar.logAddCalendarInPopup(
                    AddCalendarInPopupEvent.ProductType.RENTAL_CAR,
                    AddCalendarInPopupEvent.ScreenType.ORDER_SUCCESS
                )
            }
        }
        launch {
            weldaLorViewModel.isLoading.collect {
                isCalendarLoading = it
            }
        }
        launch {
            weldaLorViewModel.calendarEvents.collect {
                handleAddCalendar(it)
                Tracker.calendar.logAddCalendarInPopup(
                    AddCalendarInPopupEvent.ProductType.RAIL_EUROPE_PTP,
                    AddCalendarInPopupEvent.ScreenType.ORDER_SUCCESS
                )
            }
        }
    }

    // Reports the app info and any stored out-link data once.
    LaunchedEffectOnce(Unit) {
        // Calls run in a fixed order: setAppInfo first, then the out-link report, then the
        // partner-link report.
        viewModel.setAppInfo(packageName, appVersion)
        val outLinkCode = PreferenceStore.getInstance(context).getOutLinkToken()
        // The out-link report is skipped when no token is stored; the additional info is read only
        // when a token exists.
        if (outLinkCode != null) {
            viewModel.sendOutLink(outLinkCode, PreferenceStore.getInstance(context).getOutLinkAdditionalInfo())
        }
        val partnerLinkCode = PreferenceStore.getInstance(context).affiliateCode
        // Partner-link data is forwarded only when affiliateCode is set; the activity id and
        // expiry are read from the store with no null check of their own here.
        if (partnerLinkCode != null) {
            viewModel.sendPartnerLink(
                PreferenceStore.getInstance(context).affiliateActivityId,
                partnerLinkCode,
                PreferenceStore.getInstance(context).affiliateExpiresAt
            )
        }
    }

    LayoutScaffold(
        modifier = modifier,
        topBar = { },
        overlay = {
            if (isLoading || isCalendarLoading) {
                // The spinner is drawn in the overlay slot while the order detail loads or while
                // any calendar view model is preparing an intent.
                SpinnerLoading()
            }
        },
        dialog = {
            val multiRanksViewData = multiRanks
            if (multiRanksViewData != null) {
                // multiRanks is copied into a local val first because a delegated property cannot
                // be smart cast. The modal appears only while the view model holds non-null
                // multi-ranks data. A tap always navigates, but the multi-ranks tracker event is
                // sent only when successPrice is non-null.
                ModalByMultiRanks(
                    multiRanks = multiRanksViewData,
                    onClickActivity = { goodsId ->
                        onClickActivity(goodsId)
                        successPrice?.let { price ->
                            Tracker.orderSuccess.multiRanks.send(price, goodsId, orderNumber)
                        }
                    }
                )
            }
        }
    ) {
        // While orderDetail is null, the content lambda returns early and draws nothing, leaving
        // only the overlay and dialog slots on screen.
        val orderSuccessViewData = orderDetail ?: return@LayoutScaffold
        // The calendar callbacks take reservationId before bookingNumber. The accommodation,
        // Renbevan, rental-car and Rail Europe view models take bookingNumber first, so the
        // arguments are reordered when they are passed on. The activity view model takes no
        // bookingNumber.
        OrderSuccessContentView(
            orderSuccess = orderSuccessViewData,
            recommendGoods = orderGoods,
            onClickMain = onClickMain,
            onClickMyPage = onClickMyPage,
            onClickActivityRefund = onClickActivityRefund,
            onClickActivityMimeRio = onClickActivityMimeRio,
            onClickAccommodationRefundPolicies = onClickAccommodationRefundPolicies,
            onClickOTAMimeRio = onClickOTAMimeRio,
            onClickWeldaLorPTPTicketInfo = onClickWeldaLorPTPTicketInfo,
            onClickWeldaLorPTPService = onClickWeldaLorPTPService,
            onClickActivity = onClickActivity,
            onClickActivityAddCalendar = { calendarData, reservationId, goodsId ->
                goodsViewModel.requestCalendarIntent(calendarData, reservationId, goodsId)
                Tracker.calendar.logAddCalendar(
                    AddCalendarClickEvent.ProductType.ACTIVITY,
                    AddCalendarClickEvent.ScreenType.ORDER_SUCCESS
                )
            },
            onClickAccommodationAddCalendar = { calendarData, reservationId, bookingNumber, goodsId ->
                calendarViewModel.requestCalendarIntent(calendarData, bookingNumber, reservationId, goodsId)
                Tracker.calendar.logAddCalendar(
                    AddCalendarClickEvent.ProductType.ACCOMMODATION,
                    AddCalendarClickEvent.ScreenType.ORDER_SUCCESS
                )
            },
            onClickRenbevanAddCalendar = { calendarData, reservationId, bookingNumber ->
                renbevanViewModel.requestCalendarIntent(calendarData, bookingNumber, reservationId)
                Tracker.calendar.logAddCalendar(
                    AddCalendarClickEvent.ProductType.RENBEVAN,
                    AddCalendarClickEvent.ScreenType.ORDER_SUCCESS
                )
            },
            onClickRentalCarAddCalendar = { calendarData, reservationId, bookingNumber ->
                rentalCarViewModel.requestCalendarIntent(calendarData, bookingNumber, reservationId)
                Tracker.calendar.logAddCalendar(
                    AddCalendarClickEvent.ProductType.RENTAL_CAR,
                    AddCalendarClickEvent.ScreenType.ORDER_SUCCESS
                )
            },
            onClickWeldaLorAddCalendar = { calendarData, isReturnTrip, reservationId, bookingNumber ->
                weldaLorViewModel.requestCalendarIntent(calendarData, bookingNumber, reservationId, isReturnTrip)
                Tracker.calendar.logAddCalendar(
                    AddCalendarClickEvent.ProductType.RAIL_EUROPE_PTP,
                    AddCalendarClickEvent.ScreenType.ORDER_SUCCESS
                )
            },
        )
    }
}

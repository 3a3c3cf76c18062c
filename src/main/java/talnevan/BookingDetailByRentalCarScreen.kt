/*
 * Shows one rental car booking by collecting, as state, the view model's booking, its loading
 * flags and the calendar view model's loading flag. It turns their event flows into the caller's
 * callbacks: toasts, the result, closing the screen and the calendar intent. The view model is
 * created for this bookingNumber and bookingId through its factory. The content is drawn only once
 * a booking has arrived, and a spinner covers it while any of three loads runs. The private
 * content stacks fixed sections separated by thick dividers, with one section per driver.
 */
package talnevan

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import address.AddressView
import app.calendar.RentalCarCalendarIntentViewModel
import app.rentalcar.booking.TalneVanViewModel
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.utils.handleRequiredSignIn
import booking.calendar.CalendarIntentViewData
import booking3.BookingDetailByRentalCarViewData
import button.ButtonSize
import kotlinx.coroutines.launch
import kr.co.belrato.waug.R
import paymentinfo.PaymentInfoView
import refundinfo.RefundInfoView
import rentalcar.booking.status.StatusView
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.reservationinfo.ReservationInfoView

/**
 * Rental car booking detail. The booking loads once the user is signed in; declining sign-in
 * closes the screen. A completed refund request sets the result and reloads nothing else.
 */
@Composable
fun BookingDetailByRentalCarScreen(
    modifier: Modifier = Modifier,
    bookingNumber: String,
    bookingId: Long,
    viewModel: TalneVanViewModel = hiltViewModel<TalneVanViewModel, TalneVanViewModel.Factory>(
        creationCallback = { factory -> factory.create(bookingNumber, bookingId) },
    ),
    calendarViewModel: RentalCarCalendarIntentViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
    onAuthentication: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onToast: (String) -> Unit,
    onSetResult: () -> Unit,
    onAddCalendarEvent: (CalendarIntentViewData) -> Unit,
    onCopyToClipboard: (String) -> Unit,
    onDial: (String) -> Unit,
    onAgencyClick: (Long) -> Unit,
    onAddressClick: (BookingDetailByRentalCarViewData.Address) -> Unit,
    onCallWaug: () -> Unit,
    onShowMessenger: () -> Unit,
) {
    // The booking stays null until it has loaded; the spinner further down follows both isLoading
    // and loadingState, two flags of the same view model.
    val booking by viewModel.talneVan.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isRefunding by viewModel.loadingState.collectAsState()
    val isCalendarLoading by calendarViewModel.isLoading.collectAsState()

    // The booking is requested only for a signed-in user; cancelling the sign-in leaves the screen.
    handleRequiredSignIn(
        onRequestSignIn = onAuthentication,
        onSignIn = {},
        onCancelledSignIn = onBackPressed,
    )

    // Keyed on Unit: the collectors start once and live as long as the screen is composed.
    LaunchedEffect(Unit) {
        // Error and cancellation messages both reach onToast as plain strings; a saved booking
        // reaches the caller only through onSetResult.
        launch { viewModel.errorMessages.collect { onToast(it) } }
        launch { viewModel.bookingCanceled.collect { onToast(it) } }
        launch { viewModel.bookingDetailSaved.collect { onSetResult() } }
        // A booking that is not in the list can't be shown, so the screen closes.
        launch { viewModel.talneVanNotFound.collect { onBackPressed() } }
        // Calendar intents from the second view model are handed to onAddCalendarEvent as they
        // arrive; the request for one is made in onAddCalendar below.
        launch { calendarViewModel.calendarEvents.collect { onAddCalendarEvent(it) } }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
    ) {
        ToolbarView(
            title = stringResource(R.string.orders3_rental_car_booking_detail_title),
            onBack = onBackPressed,
        )
        // The box takes all the height under the toolbar, so the spinner is drawn over the content
        // instead of below it.
        Box(modifier = Modifier.weight(1f)) {
            // Until the booking is non-null, only the toolbar and possibly the spinner show.
            // Tapping refund calls loadBooking on the view model, and that is all the refund
            // handling this screen does.
            booking?.let { viewData ->
                BookingDetailByRentalCarContent(
                    viewData = viewData,
                    onAddCalendar = {
                        viewData.reservationInfo.calendarIntentData?.let {
                            // For a booking with no calendar data the add-calendar tap does
                            // nothing; otherwise the request carries this screen's bookingNumber
                            // and bookingId.
                            calendarViewModel.requestCalendarIntent(it, bookingNumber, bookingId)
                        }
                    },
                    onRefund = { viewModel.loadBooking() },
                    onCopyToClipboard = onCopyToClipboard,
                    onDial = onDial,
                    onAgencyClick = onAgencyClick,
                    onAddressClick = onAddressClick,
                    onCallWaug = onCallWaug,
                    onShowMessenger = onShowMessenger,
                )
            }
            // The spinner is declared after the content, so it is drawn above it. Any one of the
            // three flags shows it, for example a calendar request while the booking is on screen.
            if (isLoading || isRefunding || isCalendarLoading) {
                SpinnerLoading()
            }
        }
    }
}

/**
 * Lays out the sections top to bottom in one scrolling column; each callback is handed down
 * unchanged to the section that raises it.
 */
@Composable
private fun BookingDetailByRentalCarContent(
    viewData: BookingDetailByRentalCarViewData,
    onAddCalendar: () -> Unit,
    onRefund: () -> Unit,
    onCopyToClipboard: (String) -> Unit,
    onDial: (String) -> Unit,
    onAgencyClick: (Long) -> Unit,
    onAddressClick: (BookingDetailByRentalCarViewData.Address) -> Unit,
    onCallWaug: () -> Unit,
    onShowMessenger: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        StatusView(status = viewData.status)
        SectionDivider()
        ReservationInfoView(
            reservationInfo = viewData.reservationInfo,
            onClickCallAgency = onDial,
            onClickShowAgency = onAgencyClick,
            onClickAddCalendar = onAddCalendar,
        )
        SectionDivider()
        // Buyer name, phone and email become the lines of one section; InfoSection drops the empty
        // ones.
        InfoSection(
            title = stringResource(R.string.orders3_rental_car_buyer_info_title),
            lines = listOf(viewData.buyerInfo.memberName, viewData.buyerInfo.phoneNum, viewData.buyerInfo.email),
        )
        SectionDivider()
        // Each driver gets one section and one divider. With no drivers, the address follows the
        // buyer divider directly; with two drivers, the same title appears twice.
        viewData.representativeDriverInfo.drivers.forEach { driver ->
            InfoSection(
                title = stringResource(R.string.orders3_rental_car_driver_info_title),
                lines = listOf(driver.name, driver.phone, driver.birth, driver.driverLicense),
            )
            SectionDivider()
        }
        // The copy tap passes a string to the clipboard callback, while the full-map tap passes
        // the whole address value.
        AddressView(
            address = viewData.address,
            onClickCopy = onCopyToClipboard,
            onClickFullMap = onAddressClick,
        )
        SectionDivider()
        PaymentInfoView(paymentInfo = viewData.paymentInfo)
        SectionDivider()
        RefundInfoView(
            refundInfo = viewData.refundInfo,
            onClickRefund = onRefund,
        )
        SectionDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            ActionButton2(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.orders3_rental_car_call_waug),
                size = ButtonSize.Medium,
                onClick = onCallWaug,
            )
            ActionButton2(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.orders3_rental_car_chat_consultation),
                size = ButtonSize.Medium,
                onClick = onShowMessenger,
            )
        }
    }
}

@Composable
private fun InfoSection(title: String, lines: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body1)
        // Filtering keeps missing fields from leaving blank gaps; for example, a driver without a
        // license number shows three lines.
        lines.filter { it.isNotEmpty() }.forEach {
            Text(text = it, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body2)
        }
    }
}

@Composable
private fun SectionDivider() {
    // A 10 dp divider in the semantic background colour, placed between every pair of sections.
    HorizontalDivider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
}

/*
 * Builds the accommodation section of the reservation info screen by handing the list to
 * ReserveInfoScaffold together with a lambda that draws one card from one item. Each card shows
 * the booking summary, then buttons that pass that card's own data back through the callbacks. The
 * only state held here is each card's open/closed flag for the calendar dialog. Navigation, refund
 * display and calendar insertion are all left to the caller.
 */
package app.reserveinfo.views

import accommodation.refund.RefundPolicyViewData
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.ui.button.ActionButton
import booking.BookingType
import booking.calendar.CalendarIntentViewData
import button.ButtonSize
import kr.co.belrato.waug.R
import reserve.info.ReserveInfoScaffold
import reserve.viewdata.ReserveInfoCardsByAccommodationViewData
import resources.StringKeys
import ui.dialog.addcalendar.AddCalendarDialog
import ui.reserveinfo.accommodation.ReserveInfoAccommodationCardView

/**
 * Renders one card per accommodation booking: the booking, then the refund-policy and
 * reservation-detail buttons. The calendar button and its dialog appear only when content is
 * supplied; confirming passes the card's calendar data, booking id, booking number and
 * accommodation id.
 */
@Composable
fun ReserveInfoCardsByAccommodation(
    modifier: Modifier = Modifier,
    accommodations: List<ReserveInfoCardsByAccommodationViewData>,
    onClickAccommodationRefundPolicies: (RefundPolicyViewData) -> Unit,
    onClickOTAMimeRio: (Long, BookingType) -> Unit,
    content: ((CalendarIntentViewData, Long, String, Long) -> Unit)? = null,
) {
    // The lambda ignores its second parameter, so a card depends only on its item.
    ReserveInfoScaffold(
        modifier = modifier,
        title = stringResource(R.string.checkout_accommodation_reserve_info_title),
        items = accommodations,
    ) { item, _ ->
        val accommodation = item.accommodation
        ReserveInfoAccommodationCardView(accommodation = accommodation)
        Spacer(Modifier.height(20.dp))
        // Hands the item's refund policy view data to the caller as it is.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            outlined = true,
            text = stringResource(R.string.refund_policy_title),
            size = ButtonSize.Medium,
            onClick = { onClickAccommodationRefundPolicies(item.refundPolicy) },
        )
        Spacer(Modifier.height(10.dp))
        // The booking id is always tagged BookingType.Accommodation, because this composable only
        // draws accommodation bookings.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            outlined = true,
            text = stringResource(StringKeys.ota_reservation_detail_info),
            size = ButtonSize.Medium,
            icon = ReserveInfoRentalCarSingletons.reservationDetailButtonIcon,
            onClick = { onClickOTAMimeRio(accommodation.bookingId, BookingType.Accommodation) },
        )
        // When content is null, the calendar button, its spacer and the dialog flag are all left
        // out of the card.
        if (content != null) {
            // Each card keeps its own dialog flag, restored after a configuration change. Only
            // dismissing the dialog clears it.
            var openAddCalendarDialog by rememberSaveable { mutableStateOf(false) }
            Spacer(Modifier.height(10.dp))
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                outlined = true,
                text = stringResource(StringResources.addToCalendar),
                size = ButtonSize.Medium,
                icon = ReserveInfoRentalCarSingletons.addCalendarButtonIcon,
                onClick = { openAddCalendarDialog = true },
            )
            // The dialog is part of the card's composition and is drawn only while the flag is
            // true.
            if (openAddCalendarDialog) {
                // The confirm lambda reads the item and accommodation captured by this card, so
                // confirming sends the values of the card whose button opened the dialog.
                AddCalendarDialog(
                    onClickConfirm = {
                        content(
                            item.calendarIntentViewData,
                            accommodation.bookingId,
                            accommodation.bookingNumber,
                            accommodation.accommodationId,
                        )
                    },
                    onDismissRequest = { openAddCalendarDialog = false },
                )
            }
        }
    }
}

/*
 * Renders the full detail of one accommodation booking as a single vertically scrolling column of
 * sections, each fed from one part of the view data. The host supplies every user action as a
 * callback. Beyond the scroll position, this composable holds no state of its own and only
 * forwards clicks outward, sometimes attaching the location data. Sections appear in a fixed
 * order: status, reservation number, reservation info, buyer, guest, location, payment, refund,
 * then the inquiry block, separated by identical thick dividers.
 */
package accommodation.booking.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import booking.BookingDetailByAccommodationViewData
import app.location2.LocationViewData
import app.ui.centerinfo.SyvoToInfoView
import app.typography.AppTheme
import detail.views.contents.BuyerInfoView
import detail.views.contents.GuestInfoView
import detail.views.contents.PaymentInfoView
import detail.views.contents.RefundInfoView
import detail.views.contents.ReservationInfoView
import detail.views.contents.ReservationNumberView
import detail.views.contents.StatusView
import map.views.LocationView as drawLocationView

/**
 * Callbacks pass straight through to the section that raises them. onClickCopy is shared by the
 * reservation-number copy and the address copy, so it receives whichever string was copied.
 */
@Composable
fun BookingDetailByAccommodationContentView(
    modifier: Modifier = Modifier,
    bookingDetail: BookingDetailByAccommodationViewData,
    onClickCopy: (String) -> Unit,
    onClickShowAccommodation: (String) -> Unit,
    onClickCallAccommodation: (String) -> Unit,
    onClickAddCalendar: () -> Unit,
    onClickFullMap: (LocationViewData) -> Unit,
    onClickRefund: (String) -> Unit,
    onClickPhoneInquiry: () -> Unit,
    onClickChatConsultation: () -> Unit,
) {
    // fillMaxHeight plus verticalScroll makes the whole stack scroll as one unit, and the scroll
    // state is remembered so the offset is kept across recompositions.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
    ) {
        StatusView(
            status = bookingDetail.status
        )
        // Every divider is 10 dp thick and uses the secondary container colour, so changing one
        // without the others makes the gaps between sections uneven.
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        ReservationNumberView(
            reservationNumber = bookingDetail.reservationNumber,
            onClickCopy = onClickCopy,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        ReservationInfoView(
            reservationInfo = bookingDetail.reservationInfo,
            onClickShowAccommodation = onClickShowAccommodation,
            onClickCallAccommodation = onClickCallAccommodation,
            onClickAddCalendar = onClickAddCalendar,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        BuyerInfoView(
            buyerInfo = bookingDetail.buyerInfo,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        GuestInfoView(
            guestInfo = bookingDetail.guestInfo,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        // The location view reports a details click with no argument, so this lambda supplies
        // bookingDetail.location to onClickFullMap itself.
        drawLocationView(
            viewData = bookingDetail.location,
            onClickCopyAddress = onClickCopy,
            onClickLocationDetails = { onClickFullMap(bookingDetail.location) },
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        PaymentInfoView(
            paymentInfo = bookingDetail.paymentInfo,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        RefundInfoView(
            refundInfo = bookingDetail.refundInfo,
            onClickRefund = onClickRefund,
        )
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.container.secondary,
        )
        SyvoToInfoView(
            onClickPhoneInquiry = onClickPhoneInquiry,
            onClickChatConsultation = onClickChatConsultation,
        )
    }
}

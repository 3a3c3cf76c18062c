/*
 * Renders a reservation card for a multi-leg booking as a vertical stack of legs, each showing
 * times, stations, duration, card info and seat offer status, plus optional actions.
 * WeldaLorPTPCard walks the legs and hands the pair of per-leg buttons to TicketInfoButtons.
 * Clicks leave through nullable callbacks that carry the booking number, booking id and the leg
 * code or calendar intent. Whether the segments modal and calendar dialog are open is held per leg
 * in rememberSaveable flags. When collapsed is true the per-leg buttons, how-to-use view and
 * segments modal are omitted, but the calendar button can still appear.
 */
package reserveinfo.weldalor

import modals3.ModalByPTPSegmentsDetail
import app.solnoto.WeldaLorHowToUseView
import booking.calendar.CalendarIntentViewData
import app.reserve.model.ReservationItem
import app.reserveinfo2.ReserveInfoCardInfoView
import app.res2.DrawableResources
import app.res2.StringResources
import Vl.SeatClassOfferStatusView
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize
import app.ui.button.ActionButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.dialog.addcalendar.AddCalendarDialog

/**
 * Each callback being null disables its action differently: a null onItemClick turns the
 * view-ticket click into a no-op, a null segmentsContent keeps the segments modal from ever
 * opening although its button still shows, and a null onSeatSelected hides the calendar button
 * entirely.
 */
@Composable
fun WeldaLorPTPCard(
    modifier: Modifier = Modifier,
    weldaLorPTP: ReservationItem.WeldaLorPtp,
    collapsed: Boolean = false,
    onItemClick: ((bookingNumber: String, bookingId: Long, legCode: String) -> Unit)? = null,
    segmentsContent: ((trainName: String, services: List<String>) -> Unit)? = null,
    onSeatSelected: ((calendarIntent: CalendarIntentViewData?, isDeparture: Boolean, bookingId: Long, bookingNumber: String) -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index decides the badge text and the isDeparture flag. For three legs, index 0 is
        // labelled departure while indices 1 and 2 are both labelled arrival.
        weldaLorPTP.legs.forEachIndexed { itemIndex, leg ->
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(if (itemIndex == 0) StringResources.departure_leg else StringResources.arrival_leg),
                    modifier = Modifier
                        .background(color = AppTheme.colors.surface, shape = RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    color = AppTheme.colors.accent,
                    style = AppTheme.typography.label
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The two outer columns use weight(1f), so they split the width left after the
                // centre arrow column, which takes only its content size plus padding. Departure
                // and arrival therefore stay symmetric around the arrow.
                Row(modifier = Modifier.padding(horizontal = 10.dp)) {
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = leg.departureTime,
                            color = AppTheme.colors.surface,
                            style = AppTheme.typography.title
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = leg.departureStationName,
                            color = AppTheme.colors.secondaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body
                        )
                    }
                    Column(
                        modifier = Modifier.padding(horizontal = 5.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(DrawableResources.ic_arrow_right),
                            contentDescription = null,
                            modifier = Modifier.padding(10.dp)
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = leg.duration,
                            color = AppTheme.colors.secondaryText,
                            style = AppTheme.typography.caption
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = leg.arrivalTime,
                            color = AppTheme.colors.surface,
                            style = AppTheme.typography.title
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = leg.arrivalStationName,
                            color = AppTheme.colors.secondaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                ReserveInfoCardInfoView(reserveInfoCardInfo = leg.reserveInfoCardInfo)
                // Add spacer if the seat is unknown or externally reserved
                if(leg.offerStatus == "UNKNOWN_SEAT" || leg.offerStatus=="EXTERNAL_RESERVATION"){
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // The status view is shown for every leg. Only the exact strings UNKNOWN_SEAT and
                // EXTERNAL_RESERVATION get the extra spacer above it, so any other spelling or
                // casing gets none.
                SeatClassOfferStatusView(offerStatus = leg.offerStatus)
                if (!collapsed) {
                    // The flag is declared inside the loop and inside this branch, so each leg
                    // keeps its own open state. While collapsed is true the flag is not in the
                    // composition, and it starts again as false when the block returns.
                    var showSegmentsDetail by rememberSaveable { mutableStateOf(false) }
                    Spacer(modifier = Modifier.height(20.dp))
                    // The spacer belongs to the how-to-use view, so a leg without howToUse adds no
                    // extra gap here.
                    leg.howToUse?.let {
                        WeldaLorHowToUseView(viewData = it)
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    // The first button passes the booking-level number and id together with this
                    // leg's code. The second button only raises the local flag and makes no
                    // callback.
                    TicketInfoButtons(
                        onFirstClick = {
                            onItemClick?.invoke(
                                weldaLorPTP.bookingNumber,
                                weldaLorPTP.bookingId,
                                leg.legCode
                            )
                        },
                        onSecondClick = {
                            showSegmentsDetail = true
                        }
                    )
                    // Visibility is controlled by whether this call happens at all, which is why
                    // isVisible is always true. Dismissing clears the flag and removes the modal
                    // from the composition. segmentsContent is forwarded unchanged as the service
                    // click handler.
                    if (segmentsContent != null && showSegmentsDetail) {
                        ModalByPTPSegmentsDetail(
                            isVisible = true,
                            segmentsDetails = leg.segmentInfos,
                            onClickService = segmentsContent,
                            onDismiss = {
                                showSegmentsDetail = false
                            }
                        )
                    }
                }

                // Both conditions must hold, so a leg with calendar data shows no button when the
                // caller gives no onSeatSelected. The smart cast from this check lets the confirm
                // lambda call onSeatSelected without a null check.
                if (leg.calendarIntentViewData != null && onSeatSelected != null) {
                    var isExpanded by rememberSaveable { mutableStateOf(false) }
                    Spacer(modifier = Modifier.height(10.dp))
                    ActionButton(
                        text = stringResource(StringResources.add_to_calendar),
                        outlined = true,
                        size = ButtonSize.Medium,
                        modifier = Modifier.fillMaxWidth(),
                        icon = {
                            Icon(
                                painter = painterResource(DrawableResources.ic_calendar),
                                contentDescription = null
                            )
                        }
                    ) {
                        // The button click only opens the dialog; nothing is sent to the caller
                        // until the user confirms.
                        isExpanded = true
                    }
                    if (isExpanded) {
                        // Confirm reports isDeparture as itemIndex == 0, so the second leg sends
                        // false along with the same booking id and number. isExpanded is cleared
                        // only in onDismissRequest, so the dialog's own dismissal path is what
                        // closes it.
                        AddCalendarDialog(
                            onDismissRequest = {
                                isExpanded = false
                            },
                            onClickConfirm = {
                                onSeatSelected.invoke(leg.calendarIntentViewData, itemIndex == 0, weldaLorPTP.bookingId, weldaLorPTP.bookingNumber)
                            }
                        )
                    }
                }
                // Dividers go only between legs. With three legs, indices 0 and 1 are followed by
                // a divider and the last is not; a single leg gets none.
                if (itemIndex < weldaLorPTP.legs.size - 1) {
                    Divider(
                        modifier = Modifier.padding(vertical = 20.dp),
                        color = AppTheme.semanticColors.border.divider,
                    )
                }
            }
        }
    }

}

/**
 * Lays out two identically styled, selected small buttons of equal width with a 10dp gap, labelled
 * view ticket and segment details. The modifier applies to the row, not to the buttons. Each click
 * is forwarded directly to its lambda without adding any state.
 */
@Composable
fun TicketInfoButtons(
    modifier: Modifier = Modifier,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BoxButtonView(
            text = stringResource(StringResources.view_ticket),
            buttonSize = ButtonSize.Small,
            isSelected = true,
            modifier = Modifier.weight(1f),
            labelColor = AppTheme.colors.accent,
            borderColor = AppTheme.colors.accent,
            backgroundColor = AppTheme.colors.background,
            onClick = onFirstClick
        )

        Spacer(modifier = Modifier.width(10.dp))

        BoxButtonView(
            text = stringResource(StringResources.segment_details),
            modifier = Modifier.weight(1f),
            buttonSize = ButtonSize.Small,
            isSelected = true,
            labelColor = AppTheme.colors.accent,
            borderColor = AppTheme.colors.accent,
            backgroundColor = AppTheme.colors.background,
            onClick = onSecondClick
        )
    }

}

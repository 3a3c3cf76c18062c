/*
 * Renders the expandable detail section for one leg of a point-to-point rail booking with Jetpack
 * Compose. legView draws a collapsible header. Its body holds a key/value summary, the leg
 * information, action buttons and a traveler-and-seat card. travelerSeatInfo walks the leg's
 * segments, and each segment is drawn by segment, which combines segmentHeader, departure and
 * arrival rows, and one segmentTraveler card per traveler. Clicks are handed to caller lambdas,
 * and the only local state is two saveable flags, one for the service sheet and one for the
 * calendar dialog, so both survive configuration changes.
 */
package ptp.details.legs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import app.ui.button.ActionButton as ActionIconButton
import button.ButtonSize
import ui.dialog.addcalendar.AddCalendarDialog
import common.R as CommonR
import app.ui.edgetoedge.stringToAnnotatedString as toAnnotatedString
import app.ui.edgetoedge.toColor
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import leginfo.LegInformationView
import weldalor.R
import app.ui.components.ExpendableScaffold
import modals3.ModalByPTPSegmentsDetail as ServiceBottomSheet
import app.typography.AppTheme
import app.ui.vehiclelogo.VehicleLogoView as VehicleLogo
import app.model.ptp.PTPSegmentsDetailViewData
import app.rail.booking.BookingDetailByWeldaLorP2PViewData

/**
 * Draws one leg as an expandable card. Navigation and data actions go to the caller's lambdas, but
 * the services sheet and the add-to-calendar dialog are opened and closed here from local flags.
 * The `expanded` argument sets only the scaffold's starting state.
 */
@Composable
fun legView(
    modifier: Modifier = Modifier,
    leg: BookingDetailByWeldaLorP2PViewData.Leg,
    expanded: Boolean,
    onClickTicketInfo: (String) -> Unit,
    onClickTravelerList: () -> Unit,
    onClickService: (String, List<String>) -> Unit,
    onClickAddCalendar: (Boolean) -> Unit
) {
    // whether the sheet listing the leg's services is shown
    var showServiceSheet by rememberSaveable { mutableStateOf(false) }

    // The scaffold owns the expand and collapse state once composed, so later changes to
    // `expanded` are not read through `initiallyExpanded`. The header lambda gets the current
    // arrow rotation from it.
    ExpendableScaffold(
        modifier = modifier.background(AppTheme.colors.background),
        initiallyExpanded = expanded,
        header = { rotation ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f lets the title take all width left over after the spacer and
                // the arrow, which pins the arrow to the right edge even when titles are long.
                Text(
                    text = leg.title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.content,
                    style = AppTheme.typography.title
                )
                Spacer(modifier = Modifier.width(12.dp))
                // arrow follows the rotation the scaffold reports while expanding
                Image(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(rotation)
                )
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Separates the always-visible header from the expanded body.
                HorizontalDivider(color = AppTheme.extendedColors.line.divider)
                // The rows appear in list order: date, departure, arrival, duration, transfers,
                // then seat class. Departure and arrival are built as styled strings, while the
                // others are plain strings converted with toAnnotatedString.
                val lst = listOf(
                    KeyValueViewData(
                        key = stringResource(R.string.label_date),
                        value = leg.departureDate.toAnnotatedString()
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.label_departure),
                        value = buildAnnotatedString {
                            // Only the time is bold, followed by a space and the station, so a
                            // departure shows as the time in bold, then a space, then the station
                            // name in normal weight.
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(leg.departureTime)
                            }
                            append(" ")
                            append(leg.departureStation)
                        }
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.label_arrival),
                        value = buildAnnotatedString {
                            // Uses the same bold-time-then-station pattern as the departure row.
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(leg.arrivalTime)
                            }
                            append(" ")
                            append(leg.arrivalStation)
                        }
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.label_duration),
                        value = stringResource(R.string.format_duration, leg.duration).toAnnotatedString()
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.label_transfer),
                        // a single segment means a direct connection
                        value = if (leg.segmentCount == 1) {
                            // Reached only when segmentCount is exactly 1.
                            stringResource(R.string.direct).toAnnotatedString()
                        } else {
                            // The transfer count is one less than the segment count, so 3 segments
                            // format as 2 transfers. Any count other than 1, including 0, takes
                            // this branch and is formatted as segmentCount minus 1.
                            stringResource(R.string.format_transfers, leg.segmentCount - 1).toAnnotatedString()
                        }
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.label_seat_class),
                        value = leg.seatClass.toAnnotatedString()
                    )
                )
                // Hands the six rows to the shared key/value list renderer, which lays them out in
                // the given order.
                keyValueListView(list = lst)

                LegInformationView(information = leg.information)

                // The first row has two equal-width buttons, because both carry weight 1f. The
                // ticket and calendar buttons below it span the full width.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Leaves traveler-list navigation to the caller, with no arguments.
                        ActionButton(
                            modifier = Modifier.weight(1f),
                            enabled = true,
                            text = stringResource(R.string.traveler_list),
                            size = ButtonSize.Medium, onClick = { onClickTravelerList() }
                        )
                        // Unlike the other buttons, this one calls no caller lambda. It only sets
                        // the local flag, and the sheet is drawn at the end of legView.
                        ActionButton(
                            modifier = Modifier.weight(1f),
                            enabled = true,
                            text = stringResource(R.string.services),
                            size = ButtonSize.Medium, onClick = { showServiceSheet = true }
                        )
                    }
                    // ActionIconButton is the same ActionButton imported under a second name, used
                    // here with the icon slot. The click passes this leg's legCode so the caller
                    // knows which leg's ticket to show.
                    ActionIconButton(
                        modifier = Modifier.fillMaxWidth(),
                        enabled = true,
                        text = stringResource(R.string.ticket_info),
                        size = ButtonSize.Medium,
                        icon = {
                            Icon(painter = painterResource(R.drawable.ic_ticket), contentDescription = null)
                        },
                        onClick = { onClickTicketInfo(leg.legCode) }
                    )
                    // The calendar flag is remembered inside this branch, so it exists only while
                    // the button is shown. If isShowAddCalenderButton turns false, the saved value
                    // is dropped, and the flag starts again at false when the button returns.
                    if (leg.isShowAddCalenderButton) {
                        var showCalendarDialog by rememberSaveable { mutableStateOf(false) }
                        ActionIconButton(
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            text = stringResource(CommonR.string.add_to_calendar),
                            size = ButtonSize.Medium,
                            icon = {
                                Icon(painter = painterResource(R.drawable.ic_calendar), contentDescription = null)
                            },
                            onClick = { showCalendarDialog = true }
                        )
                        if (showCalendarDialog) {
                            // Confirm reports the `expanded` argument this composable received,
                            // not the scaffold's live expansion state. Only onDismissRequest
                            // clears the flag, so closing the dialog depends on the dialog calling
                            // that lambda.
                            AddCalendarDialog(
                                onClickConfirm = { onClickAddCalendar(expanded) },
                                onDismissRequest = { showCalendarDialog = false }
                            )
                        }
                    }
                }
                // The per-segment traveler and seat card is the last item in the expanded body.
                travelerSeatInfo(travelerSeatInfo = leg.travelerSeatInfo)
            }
        }
    )
    // The sheet is composed outside the scaffold, so it does not depend on the body being
    // expanded. Because its presence is gated by the flag, isVisible is always true here.
    if (showServiceSheet) {
        ServiceBottomSheet(
            isVisible = true,
            segmentsDetails = leg.segmentInfos.filterIsInstance<PTPSegmentsDetailViewData>(),
            onClickService = onClickService,
            onDismiss = { showServiceSheet = false }
        )
    }
}

/**
 * Draws a segment's top area. The first row holds the index badge on the left and the departure
 * text on the right. The second row holds the vehicle logo and the train name.
 */
@Composable
fun segmentHeader(
    modifier: Modifier = Modifier,
    segment: BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.End
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The badge inverts the theme colors, using content as its background and background
            // as its text, so the index stands out as a filled tag.
            Text(
                text = segment.index,
                modifier = Modifier
                    .background(AppTheme.colors.content, RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                color = AppTheme.colors.background,
                style = AppTheme.typography.badge
            )
            // The weight of 1f gives the departure text all remaining width, and TextAlign.End
            // pushes it against the right edge opposite the badge.
            Text(
                text = segment.departure,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.contentSecondary,
                textAlign = TextAlign.End,
                style = AppTheme.typography.body
            )
        }
        // Measuring the row at its minimum intrinsic height keeps the logo and the train name
        // sized to the same line height.
        Row(modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
            VehicleLogo(vehicleLogo = segment.vehicleLogo)
            Text(
                text = segment.trainName,
                color = AppTheme.colors.contentTertiary,
                style = AppTheme.typography.body
            )
        }
    }
}

/**
 * Draws one traveler inside an outlined rounded box. A status label is right-aligned at the top,
 * then the name, then the seat and traveler type separated by a thin divider.
 */
@Composable
fun segmentTraveler(
    modifier: Modifier = Modifier,
    traveler: BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment.Traveler
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.outline, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // The status text takes its color from the label data, converted with toColor, rather than
        // from the theme, so each status can carry its own color.
        Text(
            text = traveler.label.status,
            modifier = Modifier.fillMaxWidth(),
            color = traveler.label.color.toColor(),
            textAlign = TextAlign.End,
            style = AppTheme.typography.label
        )
        Text(
            text = traveler.name,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.content,
            style = AppTheme.typography.bodyEmphasized
        )
        // IntrinsicSize.Min bounds the row's height by its texts, so the VerticalDivider fills
        // only that height instead of stretching to whatever space the parent allows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = traveler.seatName,
                color = AppTheme.colors.contentTertiary,
                style = AppTheme.typography.caption
            )
            VerticalDivider(
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                color = AppTheme.colors.contentTertiary
            )
            Text(
                text = traveler.travelerType,
                color = AppTheme.colors.contentTertiary,
                style = AppTheme.typography.caption
            )
        }
    }
}

/**
 * Draws one segment: the header, a divider, the departure and arrival rows in the same bold-time
 * format the leg uses, and then a card per traveler.
 */
@Composable
fun segment(
    modifier: Modifier = Modifier,
    segment: BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo.Segment
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        segmentHeader(segment = segment)
        HorizontalDivider(color = AppTheme.extendedColors.line.divider)
        // Only the departure and arrival rows are shown per segment. Date, duration and seat class
        // appear once at the leg level.
        keyValueListView(
            list = listOf(
                KeyValueViewData(
                    key = stringResource(R.string.label_departure),
                    value = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(segment.departureTime)
                        }
                        append(" ")
                        append(segment.departureStation)
                    }
                ),
                KeyValueViewData(
                    key = stringResource(R.string.label_arrival),
                    value = buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(segment.arrivalTime)
                        }
                        append(" ")
                        append(segment.arrivalStation)
                    }
                )
            )
        )
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Draws one segmentTraveler per traveler, in list order. An empty list leaves this
            // inner column with no children.
            segment.travelers.forEach { traveler ->
                segmentTraveler(traveler = traveler)
            }
        }
    }
}

/**
 * Draws the outlined traveler and seat card, a title followed by every segment of the leg stacked
 * with 20 dp spacing.
 */
@Composable
fun travelerSeatInfo(
    modifier: Modifier = Modifier,
    travelerSeatInfo: BookingDetailByWeldaLorP2PViewData.Leg.TravelerSeatInfo
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.outline, RoundedCornerShape(12.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Text(
            text = stringResource(R.string.traveler_seat_info),
            color = AppTheme.colors.content,
            style = AppTheme.typography.title
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Segments are drawn in list order. With no segments, the card shows only its title.
            travelerSeatInfo.segments.forEach { s ->
                segment(segment = s)
            }
        }
    }
}

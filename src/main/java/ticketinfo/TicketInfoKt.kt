/*
 * Renders a ticket card from one RenbevanTicketViewData.TicketInfo value in three stacked parts:
 * an upper block with the train name, two icons and the departure-to-arrival stations and times; a
 * dashed separator; and a lower block with car, seat, reservation and passenger details.
 * RenbevanTicketTicketInfo passes the same ticketInfo to UpperInfo and BottomInfo, which only read
 * it and keep no state of their own. Colors and text styles are read from AppTheme on each
 * composition, so a theme change restyles all three parts together. The order of the calls in the
 * outer Column sets the on-screen order, top to bottom.
 */
package ticketinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dashLine.DashLine
import ticket.RenbevanTicketViewData
import resources.R
import app.typography.AppTheme

/**
 * Draws the lower half of the ticket as one rounded 20dp card with 16dp inner padding: a labelled
 * three-column table, a date strip, then the reservation number, passenger and fare blocks, each a
 * caption label over a body value.
 */
@Composable
internal fun BottomInfo(modifier: Modifier = Modifier, ticketInfo: RenbevanTicketViewData.TicketInfo) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    val semantic = AppTheme.semanticColors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colors.background,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(16.dp)
    ) {
        // Header row of the table; its top corners are rounded so it reads as the cap of the value
        // row below. The three labels each take weight 1f, so they split the width left after
        // padding and spacers into equal shares.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.divider,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .padding(10.dp)
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.renbevan_ticket_car_number),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = typography.caption
            )
            // A Spacer with only horizontal padding has no content, so it ends up 20dp wide, 10dp
            // on each side.
            Spacer(modifier = Modifier.padding(horizontal = 10.dp))
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.renbevan_ticket_seat_number),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = typography.caption,
            )
            Spacer(modifier = Modifier.padding(horizontal = 10.dp))
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.renbevan_ticket_seat_grade),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = typography.caption,
            )
        }
        // IntrinsicSize.Min sizes the row to its tallest child, so fillMaxHeight on the dividers
        // resolves to that text height rather than to all the height the parent allows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each value takes weight 1f like its header label, so the car, seat and reservation
            // title sit in equal-width columns under their labels.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp),
                text = ticketInfo.trainInfo.trainCarNumber,
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = typography.subtitle,
            )
            // The 10dp horizontal padding is applied before the 1dp width, so each divider takes
            // 21dp of the row while drawing a 1dp line.
            VerticalDivider(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(1.dp)
                    .fillMaxHeight(),
                color = colors.divider
            )
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp),
                text = ticketInfo.trainInfo.trainSeatNumber,
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = typography.caption,
            )
            VerticalDivider(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(1.dp)
                    .fillMaxHeight(),
                color = colors.divider
            )
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 10.dp),
                text = ticketInfo.reservationInfo.reservationTitle,
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = typography.caption,
            )
        }
        // Closes the table with a full-width line in the semantic border color, then leaves a 20dp
        // gap before the date strip.
        HorizontalDivider(color = semantic.border.normal)
        Spacer(modifier = Modifier.height(20.dp))
        // Full-width strip showing the departure date. Background comes before padding, so the
        // tinted shape covers the whole strip; the two padding calls add up to 14dp left and
        // right, 12dp top and 10dp bottom.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.divider,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .padding(horizontal = 14.dp)
                .padding(top = 12.dp, bottom = 10.dp),
            text = ticketInfo.stationInfo.departureDate,
            color = colors.surface,
            style = typography.caption,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Reservation number and passenger name sit side by side; both columns take weight 1f, so
        // they share what is left after the 20dp spacer equally.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.renbevan_ticket_reservation_number),
                    color = colors.textTertiary,
                    style = typography.caption,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = ticketInfo.reservationInfo.reservationNumber,
                    color = colors.textPrimary,
                    style = typography.body
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            // Mirrors the reservation number column, with the passenger label over the reserving
            // person's name.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.renbevan_ticket_passenger),
                    color = colors.textTertiary,
                    style = typography.caption,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = ticketInfo.reservationInfo.reservationPersonName,
                    color = colors.textPrimary,
                    style = typography.body
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Fare block, unweighted and outside any Row, so it keeps only its own 16dp horizontal
        // padding and starts at the left edge.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Text(
                text = stringResource(R.string.renbevan_ticket_fare),
                color = colors.textTertiary,
                style = typography.caption,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = ticketInfo.reservationInfo.numberOfReservation,
                color = colors.textPrimary,
                style = typography.body
            )
        }
    }
}

/**
 * Public entry point for the ticket card. The caller's modifier goes only on the outer Column;
 * UpperInfo and BottomInfo get the default Modifier, so the caller cannot style them one by one.
 */
@Composable
fun RenbevanTicketTicketInfo(
    modifier: Modifier = Modifier,
    ticketInfo: RenbevanTicketViewData.TicketInfo,
) {
    val colors = AppTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UpperInfo(ticketInfo = ticketInfo)
        // Dashed separator between the two halves, 2dp tall. The background is applied after the
        // 20dp horizontal padding, so it fills only the inner width, 40dp narrower than the
        // column.
        DashLine(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .padding(horizontal = 20.dp)
                .background(color = colors.background),
            color = colors.divider,
            dashLength = 10.dp,
            gapLength = 8.dp,
            strokeWidth = 3.dp
        )
        BottomInfo(ticketInfo = ticketInfo)
    }
}

/**
 * Draws the upper half of the ticket: a header bar with the train name and two icons, then a route
 * row with the departure and arrival stations. The header takes the rounded top corners and the
 * route row the rounded bottom corners, so together they form one card.
 */
@Composable
internal fun UpperInfo(modifier: Modifier = Modifier, ticketInfo: RenbevanTicketViewData.TicketInfo) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header swaps the usual roles: it is filled with colors.surface and its text and
        // icons use colors.background, so it stands out against the route row below, which uses
        // those two colors the other way round.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.surface,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .padding(
                    horizontal = 14.dp,
                    vertical = 12.dp,
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f makes the name take all the width left after the icons, pushing the icon
            // group to the end of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = ticketInfo.trainInfo.trainName,
                color = colors.background,
                style = typography.title,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both icons are decorative (null contentDescription, so accessibility services
                // skip them) and are tinted to the header's foreground color.
                Image(
                    painter = painterResource(R.drawable.ic_renbevan),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colors.background)
                )
                // A short separator between the two icons: held at 8dp tall, with 6dp of space on
                // each side.
                VerticalDivider(
                    modifier = Modifier
                        .height(8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .padding(horizontal = 6.dp),
                    color = colors.dividerOnSurface
                )
                Image(
                    painter = painterResource(R.drawable.ic_train),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colors.background)
                )
            }
        }

        // Route row; 30dp vertical padding gives the station names room inside the bottom-rounded
        // card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colors.background,
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 30.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The departure and arrival columns each take weight 1f while the arrow between them
            // is unweighted. The arrow is measured first at its own size and the two columns split
            // the rest equally, which keeps the arrow centred.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = ticketInfo.stationInfo.departureStationName,
                    color = colors.surface,
                    style = typography.headline,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = ticketInfo.stationInfo.departureTime,
                    color = colors.textHint,
                    style = typography.footnote,
                )
            }
            // Arrow image without a tint, so it shows in the drawable's own colors, unlike the
            // header icons.
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null
            )
            // Arrival column, the same as the departure column so both station names and times
            // line up.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = ticketInfo.stationInfo.arrivalStationName,
                    color = colors.surface,
                    style = typography.headline,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = ticketInfo.stationInfo.arrivalTime,
                    color = colors.textHint,
                    style = typography.footnote,
                )
            }
        }
    }
}

/*
 * Draws a selected ticket card: an optional leg caption for round trips, an upper block with the
 * departure header and time info, a dashed divider, then a lower block with the price view and
 * action buttons. The public composable takes the view data and two click callbacks and hands them
 * down to two private layouts. No composable here holds remembered state, so each recomposition
 * reads everything from the view data. A segment click reports the card's whole segment list,
 * while a ticket-info click reports the offer id and the ticket's solution id.
 */
package ptp.selectedticketinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.booking.model.TripType
import button.ButtonSize
import app.model.ptp.PTPSegmentsDetailViewData as SolutionSegmentInfo
import app.ticket.selected.PTPSelectedTicketInfoCardViewData as SelectedTicketInfoCardViewData
import app.typography.AppTheme
import app.ui.line.DashedLine
import feature.weldaLor.priceView.PTPPriceView as renderPtpPriceView
import timeinfo.TimeInfoView as SolutionCardTimeInfoView
import resources.DrawableResources
import resources.StringResources

/**
 * Callers own all behaviour through the two callbacks; the card only decides which values to pass
 * back to them.
 */
@Composable
fun PTPSelectedTicketInfoCard(
    modifier: Modifier = Modifier,
    viewData: SelectedTicketInfoCardViewData,
    onClickSegmentInfo: (List<SolutionSegmentInfo>) -> Unit,
    onClickTicketInfo: (offerId: String, uuid: String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Round trips label which leg this card belongs to
        if (viewData.tripType == TripType.Round) {
            // Index 0 picks the first-leg title and any other index, not only 1, picks the
            // second-leg title.
            Text(
                text = stringResource(id = if (viewData.index == 0) StringResources.roundTripFirstLegTitle else StringResources.roundTripSecondLegTitle),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.caption
            )
            // Padding on an empty Spacer gives it a 6dp height, separating the caption from the
            // ticket body.
            Spacer(modifier = Modifier.padding(top = 6.dp))
        }

        // Adds 10dp above and below the ticket body, inside the outer column's 16dp side padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TicketInfoUpperLayout(viewData = viewData)
            // zIndex(1f) draws the divider above any overlapping sibling in this column, so
            // neither block's background covers it.
            DashedLine(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(1f)
            )
            // The wrapper lets the lower layout take a no-argument click, and the segment list is
            // read from this card's view data only when the click happens.
            TicketInfoLowerLayout(
                viewData = viewData,
                onClickSegment = {
                    onClickSegmentInfo(viewData.segmentInfos)
                },
                onClickTicketInfo = onClickTicketInfo
            )
        }
    }
}

/**
 * Unlike the upper blocks, this background rounds all four corners, so the price area reads as a
 * separate pill under the divider.
 */
@Composable
private fun TicketInfoLowerLayout(
    modifier: Modifier = Modifier,
    viewData: SelectedTicketInfoCardViewData,
    onClickSegment: () -> Unit,
    onClickTicketInfo: (offerId: String, uuid: String) -> Unit
) {
    Column(
        modifier = modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 0.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        renderPtpPriceView(
            viewData = viewData.priceViewData
        )
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The ticket-info button and its 10dp spacer exist only when ticketInfo is non-null.
            // When it is null, the segment button is the only weighted child and fills the row.
            // The second callback argument receives solutionId, which the callback names uuid.
            viewData.ticketInfo?.let { ticketInfo ->
                boxButton(
                    modifier = Modifier.weight(1F),
                    size = ButtonSize.Small,
                    enabled = true,
                    title = stringResource(id = StringResources.ticketInfoButtonTitle),
                    textColor = AppTheme.colors.onPrimary,
                    textColorDisabled = AppTheme.colors.onPrimary,
                    iconTint = AppTheme.colors.secondaryText,
                    onClick = {
                        onClickTicketInfo.invoke(ticketInfo.offerId, ticketInfo.solutionId)
                    }
                )
                Spacer(
                    modifier = Modifier
                        .width(10.dp)
                )
            }

            // The segment button is always shown and shares the width equally with the ticket-info
            // button when both are present.
            boxButton(
                modifier = Modifier.weight(1F),
                size = ButtonSize.Small,
                enabled = true,
                title = stringResource(id = StringResources.segmentInfoButtonTitle),
                textColor = AppTheme.colors.onPrimary,
                textColorDisabled = AppTheme.colors.onPrimary,
                iconTint = AppTheme.colors.secondaryText,
                onClick = onClickSegment
            )
        }
    }
}

/**
 * The header rounds only its top corners and the time info only its bottom corners, so the two
 * stack into one rounded block above the divider.
 */
@Composable
private fun TicketInfoUpperLayout(
    modifier: Modifier = Modifier,
    viewData: SelectedTicketInfoCardViewData
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.primary,
                    shape = RoundedCornerShape(topEnd = 20.dp, topStart = 20.dp)
                )
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the departure text take only the width left after the spacer and
            // icon are measured, so a long name cannot push the icon out of the row.
            Text(
                text = viewData.departure,
                modifier = Modifier.weight(1F),
                color = AppTheme.colors.background,
                style = AppTheme.typography.subtitle
            )
            Spacer(modifier = Modifier.width(10.dp))
            // A null contentDescription makes accessibility services skip the icon. Tinting it
            // with the background colour matches the text on the primary-coloured header.
            Image(
                painter = painterResource(id = DrawableResources.departureIcon),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.background)
            )
        }

        SolutionCardTimeInfoView(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.background,
                    shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)
                )
                .padding(horizontal = 0.dp, vertical = 10.dp),
            timeInfo = viewData.solutionCardTimeInfoViewData
        )
    }
}

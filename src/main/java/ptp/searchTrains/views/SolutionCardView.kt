/*
 * Renders one train search result as a rounded card: a top row with a direct-or-transfer label and
 * an optional special-ticketing tag, then the time info, a dashed divider and the price.
 * PTPSearchTrainSolutionCardView wraps SolutionCard in outer spacing and turns its two
 * parameterless click callbacks into calls that carry the card's segment list, or its solution id
 * and departure station. SolutionCard hands the segment callback down to SolutionCardTopInfo. The
 * label chip there is always clickable, while the whole card responds to clicks only when the view
 * data has an offer.
 */
package ptp.searchTrains.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.line.DashedLine
import feature.weldaLor.priceView.PTPPriceView as renderPtpPriceView
import resources.DrawableResources
import resources.StringResources
import timeinfo.TimeInfoView
import trainsearch.DepartureStationInfo
import trainsearch.ResultItem
import trainsearch.SegmentInfo

@Composable
fun PTPSearchTrainSolutionCardView(
    modifier: Modifier = Modifier,
    viewData: ResultItem.SolutionCard,
    onClickSegmentInfo: (segment: List<SegmentInfo>) -> Unit,
    onClickSolution: (solutionId: String, departureStationInfo: DepartureStationInfo) -> Unit
) {
    // This padding sits outside the card's background, so it shows as a gap around the rounded
    // card rather than as space inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        SolutionCard(
            viewData = viewData,
            onClickSegment = openSegmentInfoSheet@{
                // The whole segmentInfos list is passed, not a single segment. The lambda labels
                // are never used by a qualified return.
                onClickSegmentInfo(viewData.segmentInfos)
            },
            onClickSolution = openSeamlessUrl@{
                onClickSolution(viewData.solutionId, viewData.departureStationInfo)
            }
        )
    }
}

@Composable
fun SolutionCard(
    modifier: Modifier = Modifier,
    viewData: ResultItem.SolutionCard,
    onClickSegment: () -> Unit,
    onClickSolution: () -> Unit
) {
    // Background comes before the clickable, and both use a 20dp radius, so the ripple matches the
    // card's corners. Padding comes last, so its 14dp vertical margin still falls inside the touch
    // area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(20.dp)
            )
            // The card is only clickable when it has an offer.
            .then(
                if (viewData.hasOffer) Modifier.roundedRippleClickable(
                    cornerRadius = 20.dp,
                    onClick = onClickSolution
                )
                else Modifier
            )
            .padding(vertical = 14.dp)
    ) {

        SolutionCardTopInfo(
            viewData = viewData,
            onClickSegment = onClickSegment
        )

        // Puts 6dp between the top row and the times.
        Spacer(Modifier.height(6.dp))

        TimeInfoView(timeInfo = viewData.timeInfo)

        DashedLine(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 6.dp)
        )

        // The aliased import lets this call render the price view data unchanged.
        renderPtpPriceView(viewData = viewData.price)

    }
}

@Composable
fun SolutionCardTopInfo(
    modifier: Modifier = Modifier,
    viewData: ResultItem.SolutionCard,
    onClickSegment: () -> Unit,
) {
    // The chip and the tag each override the TopStart default with their own align. Both are
    // vertically centred in the Box, at its start and end edges.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // As in the card, padding follows the clickable, so the chip's inner padding is part of
        // its touch target. For example, a line with segmentCount 3 gets 2 as its transfer count.
        Row(
            modifier = Modifier.align(Alignment.CenterStart)
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(14.dp)
                )
                .roundedRippleClickable(
                    cornerRadius = 14.dp,
                    onClick = onClickSegment
                )
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Any line that is not direct shows the transfer string, formatted with
            // viewData.segmentCount - 1 (the transfers between its segments).
            Text(
                text = if (viewData.isDirectLine)
                    stringResource(StringResources.directLine)
                else
                    stringResource(StringResources.transferCount, viewData.segmentCount - 1),
                color = AppTheme.colors.text,
                style = AppTheme.typography.body
            )
            Spacer(Modifier.width(4.dp))
            // The icon has no content description, so only the label text is announced. Its tint
            // follows the text colour.
            Image(
                painter = painterResource(DrawableResources.segmentInfoIcon),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.text)
            )
        }
        // A null offer, or a null or false flag, hides the tag. The explicit == true is needed
        // because the safe call yields a nullable Boolean.
        if (viewData.offer?.isSpecialTicketing == true) {
            // The tag has no click handler. Unlike the chip icon, its icon is drawn untinted, and
            // its text uses the accent colour.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd)
                    .background(
                        color = AppTheme.colors.tagBackground,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableResources.specialTicketingIcon),
                    contentDescription = null
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = stringResource(StringResources.specialTicketing),
                    color = AppTheme.colors.accent,
                    style = AppTheme.typography.body
                )
            }
        }
    }

}

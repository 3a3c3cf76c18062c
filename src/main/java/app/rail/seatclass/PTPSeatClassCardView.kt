/*
 * Renders a point-to-point rail seat-class offer card in Jetpack Compose: a header with a radio
 * indicator, the sale price and a ticket-info link, then one card per journey segment, then an
 * offer-status view and a closing divider or spacer. The top composable binds the offer id into
 * both callbacks, so the children only receive no-argument lambdas. A single segment fills the
 * width. Several segments sit side by side in a horizontally scrolling ConstraintLayout, each
 * linked to the previous card's end, with a round connector icon drawn over each gap. Each segment
 * card maps the comfortCategory and flexibility codes to localized labels.
 */
package app.rail.seatclass

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import resources.DrawableResources
import resources.StringResources
import app.res2.DrawableResources as DrawableResources2
import app.seat.card.PtpSeatClassCard
import app.typography.AppTheme
import Vl.SeatClassOfferStatusView
import app.ui.edgetoedge.StateBox as SharedSizeState
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.edgetoedge.onWidthChanged as sharedSize

@Composable
fun PTPSeatClassCardView(
    modifier: Modifier = Modifier,
    viewData: PtpSeatClassCard,
    isSelected: Boolean,
    hideDivider: Boolean,
    onClickTicketInfo: (offerId: String) -> Unit,
    onClickOffer: (offerId: String) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
            // The header's price row and the segment cards both call onClickOffer with the same
            // offer id, so tapping any segment selects the offer just like tapping the price.
            PTPSeatClassCardViewHeader(
                modifier = Modifier.padding(horizontal = 8.dp),
                viewData = viewData,
                isSelected = isSelected,
                onTicketInfoClick = { onClickTicketInfo(viewData.offerId) },
                onOfferClick = { onClickOffer(viewData.offerId) },
            )

            PTPSeatClassCardViewSegmentInfo(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                viewData = viewData,
                onClickOffer = { onClickOffer(viewData.offerId) },
            )

            SeatClassOfferStatusView(
                modifier = Modifier.padding(top = 8.dp).padding(horizontal = 16.dp),
                offerStatus = viewData.offerStatus
            )
        }

        // Either branch leaves a gap below the content: a divider with 14dp vertical padding, or a
        // plain 12dp spacer when the caller hides the divider.
        if (hideDivider.not()) {
            Divider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), color = AppTheme.semanticColors.border.divider)
        } else {
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * The price row takes weight 1f, which pushes the ticket-info link to the right end and leaves the
 * link at its natural width.
 */
@Composable
fun PTPSeatClassCardViewHeader(
    modifier: Modifier = Modifier,
    viewData: PtpSeatClassCard,
    isSelected: Boolean,
    onTicketInfoClick: () -> Unit,
    onOfferClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 선택 & 가격
        Row(
            modifier = Modifier.weight(1f).roundedRippleClickable(12.dp) { onOfferClick() }.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The radio image only shows isSelected; it has no click handler of its own, so the
            // enclosing rounded row handles the tap.
            Image(
                painter = painterResource(if (isSelected) DrawableResources.radioSelected else DrawableResources.radioUnselected),
                contentDescription = null
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(text = viewData.salePrice, color = AppTheme.colors.priceText, style = AppTheme.typography.price)
        }

        // 티켓 정보
        Row(
            modifier = Modifier.roundedRippleClickable(12.dp) { onTicketInfoClick() }.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(StringResources.ticketInfo), color = AppTheme.colors.linkText, style = AppTheme.typography.label)
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = painterResource(DrawableResources2.ticketInfoIcon),
                contentDescription = null
            )
        }
    }
}

/**
 * Picks the layout from the segment count: exactly one gives a full-width card with no scrolling,
 * more than one gives the scrolling row, and an empty list draws nothing.
 */
@Composable
private fun PTPSeatClassCardViewSegmentInfo(
    modifier: Modifier,
    viewData: PtpSeatClassCard,
    onClickOffer: () -> Unit,
) {
    if (viewData.segments.size == 1) {
        PTPSeatClassCardViewSegment(
            modifier = modifier.fillMaxWidth(),
            comfortCategory = viewData.comfortCategory,
            flexibility = viewData.flexibility,
            segment = viewData.segments.first(),
            onClick = onClickOffer,
        )
    } else if (viewData.segments.size > 1) {
        val scrollState = rememberScrollState()
        val scrollModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .horizontalScroll(scrollState)
        ConstraintLayout(
            modifier = scrollModifier
        ) {
            // one size state shared by every segment card
            val sizeState = remember { SharedSizeState(0.dp) }
            // Every segment card gets this same modifier, tied to the one sizeState instance and
            // the current density.
            val itemModifier = Modifier.sharedSize(sizeState, LocalDensity.current)
            // Holds the connector's last measured width in pixels. It starts at 0, so connectors
            // are not shifted until onSizeChanged reports a width. All connectors write to this
            // one value.
            var offsetWidth by retain { mutableIntStateOf(0) }
            // Collects each card's reference in index order, so the card at index i can link to
            // refs[i - 1]. The list is rebuilt on every recomposition, together with the refs from
            // createRef.
            val refs = ArrayList<ConstrainedLayoutReference>()

            for (index in viewData.segments.indices) {
                val ref = createRef()
                refs.add(ref)

                PTPSeatClassCardViewSegment(
                    modifier = itemModifier
                        .constrainAs(ref) {
                            // The first card starts at the parent's start and each later card at
                            // the previous card's end, forming a left-to-right chain. Padding 8dp
                            // is applied before width 280dp, so each card occupies 296dp. For
                            // example, three segments span 888dp, which usually exceeds the screen
                            // and is why the row scrolls.
                            start.linkTo(if (index == 0) parent.start else refs[index - 1].end)
                            // Linking both top and bottom to the parent centers each card
                            // vertically in the row.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(8.dp)
                        .width(280.dp),
                    comfortCategory = viewData.comfortCategory,
                    flexibility = viewData.flexibility,
                    segment = viewData.segments[index],
                    onClick = onClickOffer,
                )

                // Connectors go only between neighbours: n segments give n - 1 connectors, and
                // none follows the last card.
                if (index != viewData.segments.size - 1) {
                    val lineRef = createRef()
                    Image(
                        painter = painterResource(DrawableResources.segmentConnector),
                        contentDescription = null,
                        modifier = Modifier
                            .constrainAs(lineRef) {
                                // The connector starts at the card's end and is then shifted left
                                // by half its width, so it is centered on the boundary. For
                                // example, a 61px width gives 30.5, which rounds to 31, so the
                                // offset is -31px. The zIndex of 10 draws it over both cards.
                                start.linkTo(ref.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            .onSizeChanged { offsetWidth = it.width }
                            // shift left by half its width so the icon sits on the edge between two cards
                            .offset { IntOffset(-(offsetWidth / 2f).toDp().roundToPx(), 0) }
                            .zIndex(10f)
                            .backgroundWithBorder(CircleShape, AppTheme.colors.boxBackground, borderColor = AppTheme.colors.cardBackground)
                            .padding(10.dp)
                    )
                }
            }
        }
    }
}

/**
 * IntrinsicSize.Max bounds the column's height, and the route row's weight 1f then takes any
 * height left over, so the class box stays at the bottom of the card.
 */
@Composable
private fun PTPSeatClassCardViewSegment(
    modifier: Modifier = Modifier,
    comfortCategory: String,
    flexibility: String,
    segment: PtpSeatClassCard.Segment,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .background(AppTheme.colors.cardBackground, RoundedCornerShape(12.dp))
            .roundedRippleClickable(12.dp) { onClick() }
            .padding(20.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The origin and destination texts each take weight 1f, so they split the width left
            // beside the arrow equally and center their labels on either side of it.
            Text(
                text = segment.originLabel,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.contentText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.width(8.dp))

            Image(
                painter = painterResource(DrawableResources.routeArrow),
                contentDescription = null
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = segment.destinationLabel,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.contentText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )
        }

        Spacer(modifier = Modifier.height(18.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.boxBackground, RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            // "COMFORT" and "PREMIER" share one label. Any other code, including an empty one,
            // gives an empty string, yet the Text still keeps its 4dp vertical padding.
            val grade = when (comfortCategory) {
                "STANDARD" -> stringResource(StringResources.seatClassStandard)
                "COMFORT", "PREMIER" -> stringResource(StringResources.seatClassComfort)
                else -> ""
            }

            Text(
                text = grade,
                modifier = Modifier.padding(vertical = 4.dp),
                color = AppTheme.colors.contentText,
                style = AppTheme.typography.label
            )


            // Only these three flexibility codes get a label. Any other code renders an empty
            // caption that still takes 2dp of padding above and below.
            val flex = when (flexibility) {
                "SEMI_FLEX" -> stringResource(StringResources.semiFlex)
                "FULL_FLEX" -> stringResource(StringResources.fullFlex)
                "NON_FLEX" -> stringResource(StringResources.nonFlex)
                else -> ""
            }

            Text(
                text = flex,
                modifier = Modifier.padding(vertical = 2.dp),
                color = AppTheme.colors.captionText,
                style = AppTheme.typography.caption
            )
        }
    }
}

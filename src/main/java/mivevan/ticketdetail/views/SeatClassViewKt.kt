/*
 * Renders the seat class section of a ticket purchase screen as Compose UI. SeatClassView shows a
 * title, one OfferView per offer in the state, and a bordered notice box with two bulleted lines
 * and a tappable text that calls onClickSeeMore. Selection state is not kept here. SeatClassView
 * highlights the offer whose index equals selectedPosition and reports taps by index through
 * onClickSeatClass, so the caller must update that state for the highlight to move. OfferView only
 * turns isSelected into colors and a radio icon and forwards its click.
 */
package mivevan.ticketdetail.views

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
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.util.prependBullet
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.ticket.state.TicketPurchaseState
import app.typography.AppTheme
import app.res2.StringResources as CommonStringResources
import resources.DrawableResources
import resources.StringResources

@Composable
fun OfferView(
    modifier: Modifier = Modifier,
    offer: TicketPurchaseState.SeatClass.Offer,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selection changes the border, the fill and the radio icon together, so these three
    // conditions must stay in step.
    val borderColor = if (isSelected) AppTheme.colors.primary else AppTheme.colors.border
    val backgroundColor =
        if (isSelected) AppTheme.colors.primaryContainer else AppTheme.colors.surface
    // The click modifier comes before padding, so the whole padded row, not just its content,
    // responds to taps. The same 12.dp radius is passed to both roundedBackground and
    // roundedRippleClickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                borderColor = borderColor,
                backgroundColor = backgroundColor
            )
            .roundedRippleClickable(12.dp, onClick = onClick)
            .padding(
                horizontal = 20.dp,
                vertical = 24.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val iconId =
            if (isSelected) DrawableResources.radioSelected else DrawableResources.radioUnselected
        // The radio icon has no content description, so the selected state is shown only by its
        // look.
        Image(painter = painterResource(iconId), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = offer.title,
            color = AppTheme.colors.textBody,
            style = AppTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        // fillMaxWidth makes the price take whatever width is left after the icon, title and
        // spacers, and TextAlign.End pushes it to the right edge.
        Text(
            text = offer.price,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textBody,
            textAlign = TextAlign.End,
            style = AppTheme.typography.bodyMedium
        )
    }
}

@Composable
fun SeatClassView(
    modifier: Modifier = Modifier,
    viewData: TicketPurchaseState.SeatClass,
    onClickSeatClass: (index: Int) -> Unit,
    onClickSeeMore: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val title = stringResource(StringResources.seatClassTitle)
        Text(
            text = title,
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            // Each offer is selected only when its index equals selectedPosition. A value outside
            // the list's indices, such as -1, highlights nothing. An empty offer list leaves only
            // the title, the spacers and the notice box.
            viewData.offers.forEachIndexed { index, offer ->
                OfferView(
                    offer = offer,
                    isSelected = viewData.selectedPosition == index,
                    onClick = {
                        onClickSeatClass(index)
                    }
                )
                // Spacers go only between offers. With 3 offers, indices 0 and 1 add a spacer and
                // index 2 does not, giving 2 gaps. The gap below the last offer comes from the
                // spacer after this Column.
                if (index < viewData.offers.size - 1) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.border,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Both notice lines take their bullet prefix from the common string resources, while
            // their text comes from this screen's own resources.
            Text(
                text = prependBullet(
                    string = stringResource(StringResources.seatClassNoticeFirst),
                    prefix = stringResource(CommonStringResources.bullet)
                ),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = prependBullet(
                    string = stringResource(StringResources.seatClassNoticeSecond),
                    prefix = stringResource(CommonStringResources.bullet)
                ),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(2.dp))

            // The click modifier is applied before padding, so the tap and ripple area includes
            // the 12 by 8 dp padding around the text.
            Text(
                text = stringResource(StringResources.seeMore),
                modifier = Modifier
                    .roundedRippleClickable(12.dp, onClick = onClickSeeMore)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = AppTheme.colors.link,
                style = AppTheme.typography.labelLarge,
            )
        }
    }
}

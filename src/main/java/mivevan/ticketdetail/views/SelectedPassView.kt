/*
 * Renders the information section for a selected pass: a heading, then a rounded card with a
 * validity badge, an optional logo, the pass label and, for some passes, a tappable guide row. All
 * content comes from one TicketPurchaseState.SelectedPass value. The view holds no state, and its
 * only interaction passes taps on the guide row to the caller's onClickSwitzerlandCardGuide.
 */
package mivevan.ticketdetail.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.ticket.state.TicketPurchaseState
import app.typography.AppColors
import app.typography.AppTheme
import coil3.compose.AsyncImage
import resources.DrawableResources
import resources.StringResources

/**
 * modifier applies only to the outer column, so callers can place or size the whole section; inner
 * elements start fresh Modifier chains.
 */
@Composable
internal fun SelectedPassView(
    modifier: Modifier = Modifier,
    viewData: TicketPurchaseState.SelectedPass,
    onClickSwitzerlandCardGuide: () -> Unit,
) {
    // The two padding calls stack: 16dp on each side, then 10dp above and 26dp below the content.
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp, bottom = 26.dp),
    ) {
        Text(
            text = stringResource(StringResources.information),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.cardBackground, RoundedCornerShape(20.dp))
                .padding(20.dp)
        ) {
            // Height IntrinsicSize.Min makes the box as tall as its taller child, so the badge and
            // logo, aligned CenterStart and CenterEnd, are centred against each other vertically
            // rather than both sitting at the top.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                contentAlignment = Alignment.TopStart
            ) {
                // The three isContinuous checks below choose the text, background and text colour
                // separately, so changing one branch needs the matching change in the other two.
                Text(
                    text = stringResource(
                        if (viewData.isContinuous) {
                            StringResources.continue_ticket
                        } else {
                            StringResources.valid_date
                        }
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .background(
                            if (viewData.isContinuous) {
                                AppTheme.colors.continuousBadgeBackground
                            } else {
                                AppTheme.colors.badgeBackground
                            },
                            RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    color = if (viewData.isContinuous) {
                        AppTheme.colors.continuousBadgeText
                    } else {
                        AppTheme.colors.badgeText
                    },
                    style = AppTheme.typography.badge
                )
                // An empty logoUrl skips the image, leaving the badge alone in the box.
                if (viewData.logoUrl.isNotEmpty()) {
                    // Background comes before padding and sizeIn, so the rounded backdrop wraps
                    // the image plus its padding: at most 75 by 24dp of image inside an 83 by 34dp
                    // backdrop. ContentScale.Inside only scales images down, never up.
                    AsyncImage(
                        model = viewData.logoUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .background(AppColors.logoBackground, RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp, vertical = 5.dp)
                            .sizeIn(maxWidth = 75.dp, maxHeight = 24.dp),
                        contentScale = ContentScale.Inside
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = viewData.label,
                color = AppTheme.colors.labelText,
                style = AppTheme.typography.title
            )
            // The guide row and its 4dp spacer appear only when onlySwissFamilyCard is true;
            // otherwise the card ends at the label.
            if (viewData.onlySwissFamilyCard) {
                Spacer(modifier = Modifier.height(4.dp))
                // Shifted left so the ripple padding lines up with the label text
                Row(
                    modifier = Modifier
                        .offset(x = (-4).dp)
                        .rippleClickable(12.dp, onClick = onClickSwitzerlandCardGuide)
                        .padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringResources._final_05_selected_pass_swiss_family_card_description),
                        color = AppTheme.colors.guideText,
                        style = AppTheme.typography.caption
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The arrow has a null contentDescription, so accessibility services read only
                    // the text beside it.
                    Image(
                        painter = painterResource(DrawableResources.ic_guide_arrow),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

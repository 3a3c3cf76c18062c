/*
 * Renders the benefit section of an activity detail header with Jetpack Compose. BenefitInfosViews
 * is the entry point. It draws a bordered list of benefits and sends each entry to either the
 * payment row or the accumulated row. Below that list it adds an installment row, but only when an
 * interest-free URL is present. Both benefit rows are collapsible ExpendableScaffold sections that
 * start closed and share the same header layout. They differ in where the icon comes from and in
 * what they show when expanded. These functions keep no state of their own and pass clicks up to
 * the caller through callbacks.
 */
package activity.details.views2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ExpendableScaffold
import app.ui.components.RemoteImage
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.activity.detail.ActivityDetailHeaderViewData
import app.placeholder.buildFormattedText
import app.res2.DrawableResources
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import ui.promotion.PromotionCardsView as renderPromotionCards
import app.promotion.view.PromotionCardViewData
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme

/**
 * Draws one accumulated benefit as a collapsible row. The header shows a local icon, the title,
 * the subtitle and a rotating arrow. When expanded, it lists the benefit's messages as bullet
 * lines.
 */
@Composable
fun AccumulatedBenefits(
    modifier: Modifier = Modifier,
    accumulated: ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated,
) {
    // Starting collapsed means only the header is visible until the user expands the row.
    ExpendableScaffold(
        modifier = modifier,
        initiallyExpanded = false,
        // the scaffold passes the current rotation of the expand arrow
        header = { arrowRotation ->
            Row(
                modifier = Modifier.padding(start = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.accumulatedBenefitIcon),
                    contentDescription = null,
                )
                // The weight gives the title all leftover width, which pushes the subtitle and
                // arrow to the end of the row. A long title is squeezed rather than pushing those
                // two items out.
                Text(
                    text = accumulated.title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body2,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = accumulated.subTitle,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body2,
                    )
                    // The rotation is applied after the padding, so the arrow turns around the
                    // centre of its padded box.
                    Image(
                        painter = painterResource(id = DrawableIds.expandArrow),
                        contentDescription = null,
                        modifier = Modifier.padding(6.dp).rotate(arrowRotation),
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // If there are no messages, the expanded area is still shown as an empty padded
                // column. Each message is passed through buildFormattedText before being drawn as
                // a bullet.
                accumulated.messages.forEach { message ->
                    bulletText(
                        text = buildFormattedText(message),
                        style = TextStyleType.Body3R22,
                        textColor = AppTheme.colors.textSecondary,
                        bulletColor = AppTheme.colors.textTertiary,
                    )
                }
            }
        }
    )
}

/**
 * Lays out the whole benefit section as a column with 14dp between its two possible parts. Spacing
 * only appears between parts that are actually drawn.
 */
@Composable
fun BenefitInfosViews(
    modifier: Modifier = Modifier,
    benefitInfos: ActivityDetailHeaderViewData.BenefitInfos,
    onClickInstallmentInformation: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // When the benefit list is empty, the bordered box is skipped entirely, so no empty frame
        // is drawn.
        if (benefitInfos.benefits.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 16.dp)
            ) {
                // Each entry is drawn by its runtime type, as either a payment row or an
                // accumulated row. The rows keep the order of the list and are spaced 16dp apart.
                benefitInfos.benefits.forEach { benefitInfo ->
                    when(benefitInfo) {
                        is ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Payment ->
                            PaymentBenefitsView(benefit = benefitInfo)
                        is ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Accumulated ->
                            AccumulatedBenefits(accumulated = benefitInfo)
                    }
                }
            }
        }

        // The installment row appears only when a URL exists. Its click passes that same URL to
        // the caller's callback.
        if (null != benefitInfos.interestFreeUrl) {
            InstallmentInformation(
                onClick = { onClickInstallmentInformation(benefitInfos.interestFreeUrl) }
            )
        }
    }
}

/**
 * Draws a full-width, tappable row. It shows an icon, a fixed localized label and a right arrow,
 * and calls onClick when tapped.
 */
@Composable
fun InstallmentInformation(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The order of the modifiers matters. The background and border are applied before the
    // clickable, and the padding after it. So the 12dp-rounded ripple covers the whole bordered
    // box, including the 20dp start and 14dp vertical padding, not just the text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, shape = RoundedCornerShape(12.dp))
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
            .roundedClickable(12.dp, onClick = onClick)
            .padding(start = 20.dp, end = 12.dp)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = DrawableIds.installmentIcon),
            contentDescription = null,
        )
        // The weight pushes the right arrow to the far end, whatever the label's length.
        Text(
            text = stringResource(id = StringIds.installmentInformation),
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textHighlight,
            style = AppTheme.typography.body2,
        )
        Image(
            painter = painterResource(id = DrawableResources.arrowRight),
            contentDescription = null,
            modifier = Modifier.padding(6.dp),
        )
    }
}

/**
 * Draws one payment benefit with the same header layout as AccumulatedBenefits, except that its
 * icon is loaded from benefit.icon. When expanded, it shows the promotion cards. Only entries of
 * promotionCards that are PromotionCardViewData are passed on; other elements are dropped, and an
 * empty list is passed as empty.
 */
@Composable
fun PaymentBenefitsView(
    modifier: Modifier = Modifier,
    benefit: ActivityDetailHeaderViewData.BenefitInfos.BenefitInfo.Payment,
) {
    ExpendableScaffold(
        modifier = modifier,
        initiallyExpanded = false,
        // the scaffold passes the current rotation of the expand arrow
        header = { arrowRotation ->
            Row(
                modifier = Modifier.padding(start = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed 14dp size, with Fit scaling, keeps the header's height and alignment the
                // same whatever the size of the remote image.
                RemoteImage(
                    modifier = Modifier.size(14.dp),
                    url = benefit.icon,
                    contentScale = ContentScale.Fit,
                    crossfade = false,
                    showPlaceholder = false,
                )
                Text(
                    text = benefit.title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body2,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = benefit.subTitle,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body2,
                    )
                    Image(
                        painter = painterResource(id = DrawableIds.expandArrow),
                        contentDescription = null,
                        modifier = Modifier.padding(6.dp).rotate(arrowRotation),
                    )
                }
            }
        },
        content = {
            renderPromotionCards(
                modifier = Modifier.padding(horizontal = 8.dp),
                promotionCards = benefit.promotionCards.filterIsInstance<PromotionCardViewData>(),
            )
        }
    )
}

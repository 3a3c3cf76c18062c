/*
 * Draws a trip price summary from a single PtpPriceViewData and keeps no state of its own. A
 * column holds an optional reason message and, under it, a Box with two groups: a traveler-count
 * and trip-type row on the left, and a price column on the right that appears only when an offer
 * exists. The offer's discount flag adds a discount label above the sale price and the original
 * price below it.
 */
package feature.weldaLor.priceView

import app.booking.model.TripType
import app.ptp.price.PtpPriceViewData
import app.typography.AppTheme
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.DrawableResources
import resources.StringResources

@Composable
fun PTPPriceView(
    modifier: Modifier = Modifier,
    viewData: PtpPriceViewData
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When offersSellableReason is null, neither the text nor its 16dp spacer is drawn, so the
        // Box sits right under the column's top padding.
        viewData.offersSellableReason?.let { message ->
            Text(
                text = message,
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.caption,
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // A Box is used here instead of a Row so that each group can be aligned on its own, one to
        // the start and one to the end. The Box is as tall as its taller child, and the other
        // child is centred vertically against it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription marks the icon as decorative, because the count text
                // next to it carries the meaning.
                Image(painter = painterResource(DrawableResources.TRAVELER_ICON), contentDescription = null)
                // travelerCount is passed as a format argument to the TRAVELER_COUNT string
                // resource rather than joined to the text.
                Text(
                    text = stringResource(
                        StringResources.TRAVELER_COUNT,
                        viewData.travelerCount
                    ),
                    color = AppTheme.colors.secondaryText,
                    style = AppTheme.typography.bodySmall,
                )
                // Dot separator between the traveler count and the trip type
                Box(
                    modifier = Modifier
                        .size(2.dp)
                        .background(AppTheme.colors.divider)
                )
                // This when has no else branch, so it must cover every TripType. A new TripType
                // value will not compile until it is mapped to a string here.
                Text(
                    text = stringResource(
                        when (viewData.tripType) {
                            TripType.OneWay -> StringResources.ONE_WAY
                            TripType.Round -> StringResources.ROUND_TRIP
                        }
                    ),
                    color = AppTheme.colors.secondaryText,
                    style = AppTheme.typography.bodySmall,
                )
            }
            // Copying the offer into a local val lets the null check below smart-cast it to
            // non-null.
            val offer = viewData.offer
            if (offer != null) {
                // With no offer, the whole right-hand price column is left out and only the
                // traveler row is drawn.
                Column(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // With isDiscount true, the stack reads discount label, sale price,
                        // original price. With isDiscount false, only the sale price is shown.
                        if (offer.isDiscount) {
                            Text(
                                text = (stringResource(StringResources.DISCOUNT)),
                                modifier = Modifier.padding(horizontal = 6.dp),
                                color = AppTheme.colors.highlight,
                                style = AppTheme.typography.bodySmall,
                            )
                        }
                        // salePrice is shown exactly as given, already a formatted string, and it
                        // appears whenever an offer exists.
                        Text(
                            text = offer.salePrice,
                            color = AppTheme.colors.primaryText,
                            style = AppTheme.typography.headlineSmall,
                        )
                    }
                    // The original price is shown only for discounts, in muted caption style under
                    // the sale price.
                    if (offer.isDiscount) {
                        Text(
                            text = offer.price,
                            color = AppTheme.colors.mutedText,
                            style = AppTheme.typography.captionSmall,
                        )
                    }
                }
            }
        }
    }
}

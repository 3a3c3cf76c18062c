/*
 * Draws the payment breakdown section of the ticket detail screen in Compose: a heading, one
 * PriceRow per entry of the state's price list, an optional coupon row, a divider and a total row.
 * Nothing here formats or adds up the amounts. The total row shows data.totalPrice, not a sum of
 * the rows above it. PriceRow is the shared two-column layout for the itemised rows. The total row
 * repeats that layout with the primary color and the title style.
 */
package mivevan.ticketdetail.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ticket.state.TicketPurchaseState
import app.typography.AppTheme
import resources.StringResources

/**
 * The price of the chosen offer: a row per traveler type (its styled label and price), the coupon
 * discount when the offer has one, then the total. Every amount is shown as given.
 */
@Composable
internal fun PaymentInfoView(
    modifier: Modifier = Modifier,
    data: TicketPurchaseState.PaymentInfo,
) {
    // The column's 8dp spacing applies between every child, so the divider's own 8dp vertical
    // padding adds to that gap rather than replacing it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.PAYMENT_INFO),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleSmall,
        )
        // Each entry is split into its label and price, in list order. An empty list shows no
        // rows, leaving only the heading, the optional coupon row and the total.
        data.priceList.forEach { (label, price) ->
            PriceRow(label = label, price = price)
        }
        if (data.hasCoupon) {
            // The string resource is wrapped in an AnnotatedString because PriceRow takes styled
            // labels, the same type the price list entries carry.
            PriceRow(label = AnnotatedString(stringResource(StringResources.COUPON_DISCOUNT)), price = data.couponPrice)
        }
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = AppTheme.colors.divider,
        )
        // The total repeats PriceRow's weighted layout but uses the primary color and the title
        // style, so it is not built through PriceRow.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(StringResources.TOTAL_PAYMENT),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
            Text(
                text = data.totalPrice,
                color = AppTheme.colors.primary,
                textAlign = TextAlign.End,
                style = AppTheme.typography.title,
            )
        }
    }
}

/**
 * The label takes weight 1f, meaning all the width the price does not need, so prices end flush at
 * the right edge. A long label wraps instead of pushing the price out of the row.
 */
@Composable
private fun PriceRow(label: AnnotatedString, price: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )
        Text(
            text = price,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.End,
            style = AppTheme.typography.body,
        )
    }
}

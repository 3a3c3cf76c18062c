/*
 * Renders a refund's payment information as a titled, rounded card.
 * RefundDetailByWeldaLorPassPaymentInfoView takes a PaymentInfo and passes its fields to
 * InfosView, PurchasedPriceView and PaymentPriceView in that order, with a divider between each.
 * Every label/value row gives the label weight(1f) and leaves the value unweighted, so the value
 * keeps its natural width and the label wraps in whatever space is left. All amounts arrive as
 * preformatted strings, so nothing here computes or formats money. No state is kept: the output
 * depends only on the arguments and the theme.
 */
package paymentInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.refund.RefundDetailByWeldaLorPassViewData.PaymentInfo
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.StringResources

/**
 * The caller's modifier applies only to the outer column. The inner card builds its own Modifier,
 * so caller padding or size settings frame the title and the card together.
 */
@Composable
fun RefundDetailByWeldaLorPassPaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: PaymentInfo
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringResources.paymentInfoTitle),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.title,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Modifier order matters here. The background is drawn before padding(20.dp), so the
        // surface colour and rounded shape cover the padded area, and the content sits 20dp inside
        // the edge.
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            InfosView(infos = paymentInfo.infos)

            // Vertical padding puts 20dp above and below the line, giving each of the three
            // sections the same separation.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.colors.divider
            )

            PurchasedPriceView(
                totalPrice = paymentInfo.totalPrice,
                usedPoint = paymentInfo.usedPoint
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.colors.divider
            )

            PaymentPriceView(
                paymentPrice = paymentInfo.paymentPrice,
                excludeReservationFeeMessage = paymentInfo.excludeReservationFeeMessage
            )
        }
    }
}

/**
 * Shows two rows spaced 12dp apart. The values are shown exactly as passed in, so the caller
 * decides their units and formatting.
 */
@Composable
fun PurchasedPriceView(
    modifier: Modifier = Modifier,
    totalPrice: String,
    usedPoint: String
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Row measures unweighted children first. The value Text and the 18dp spacer take
            // their width first, and this label gets the rest, wrapping onto more lines if it runs
            // long.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = StringResources.purchasedPriceTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )

            Spacer(modifier = Modifier.width(18.dp))

            Text(
                text = totalPrice,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The used-point label uses the secondary colour with the emphasis style, so it reads
            // as a sub-line under the purchased total.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = StringResources.usedPointTitle),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyEmphasis
            )

            Spacer(modifier = Modifier.width(18.dp))

            Text(
                text = usedPoint,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyEmphasis
            )
        }
    }
}

/**
 * Shows the final payment row and, below it, an optional caption 4dp lower.
 */
@Composable
fun PaymentPriceView(
    modifier: Modifier = Modifier,
    paymentPrice: String,
    excludeReservationFeeMessage: String?
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = StringResources.paymentPriceTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )

            Spacer(modifier = Modifier.width(18.dp))

            // The amount uses the emphasis colour, so the final payment stands out from the
            // purchased and used-point values above it.
            Text(
                text = paymentPrice,
                color = AppTheme.colors.textEmphasis,
                style = AppTheme.typography.body
            )
        }

        // When the message is null, the caption is not composed at all. spacedBy only spaces
        // children that are present, so no stray 4dp gap is left behind.
        if (excludeReservationFeeMessage != null) {
            Text(
                modifier = Modifier.align(Alignment.End),
                text = excludeReservationFeeMessage,
                color = AppTheme.colors.highlight,
                style = AppTheme.typography.caption
            )
        }
    }
}

/**
 * Emits one row per entry in list order. An empty list gives a zero-height column, and the divider
 * that follows it in the card is still drawn.
 */
@Composable
fun InfosView(
    modifier: Modifier = Modifier,
    infos: List<KeyValueViewData>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        infos.forEach { kvView ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The key goes through bulletText, which takes a TextStyleType rather than a
                // TextStyle. It carries the weight(1f), so long keys wrap beside the value.
                bulletText(
                    modifier = Modifier.weight(1f),
                    textStyleType = TextStyleType.Body2R22,
                    text = kvView.key,
                    color = AppTheme.colors.textSecondary
                )

                Spacer(modifier = Modifier.width(18.dp))

                Text(
                    text = kvView.value,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.bodyEmphasis
                )
            }
        }
    }
}

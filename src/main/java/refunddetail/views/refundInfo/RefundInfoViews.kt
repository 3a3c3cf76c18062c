/*
 * Renders the refund breakdown section of a refund detail screen from a RefundInfo view-data
 * object. refundInfoView is the entry point: a heading, an accent-colored bullet notice, then a
 * rounded box. The box holds three infoRow lines (payment price, used point, cancellation fee), a
 * divider and a refundPriceView with the refund point and refund price. All amounts arrive as
 * preformatted strings and are shown as given, with no arithmetic here.
 */
package refundDetail.views.refundInfo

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
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.refund.RefundDetailByWeldaLorPassViewData
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.StringResources

/**
 * The caller's modifier is applied only to the outer column. Inner elements start from a fresh
 * Modifier, so caller padding or sizing does not cascade into the rows.
 */
@Composable
fun refundInfoView(modifier: Modifier = Modifier, refundInfo: RefundDetailByWeldaLorPassViewData.RefundInfo) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(text = stringResource(StringResources.refundInfoTitle), color = AppTheme.colors.heading, style = AppTheme.typography.title)
        Spacer(modifier = Modifier.height(8.dp))
        bulletText(
            type = TextStyleType.Body3R22,
            text = stringResource(StringResources.refundInfoNotice),
            color = AppTheme.colors.accent
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The background is set before the padding, so the 20dp inset lies inside the rounded fill
        // rather than outside it.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.boxBackground, shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 20.dp, vertical = 20.dp)) {
            // spacedBy(12.dp) adds space only between the three rows, not after the last. The gap
            // before the divider comes from the divider's own 20dp vertical padding.
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                infoRow(title = stringResource(StringResources.paymentPriceLabel), value = refundInfo.paymentPrice)
                infoRow(title = stringResource(StringResources.usedPointLabel), value = refundInfo.usedPoint)
                infoRow(title = stringResource(StringResources.cancellationFeeLabel), value = refundInfo.cancellationFee)
            }
            Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 20.dp), color = AppTheme.colors.divider)
            // refundPoint goes into the parameter named title and is shown beside the refund point
            // label. refundPrice is shown beside the refund price label.
            refundPriceView(title = refundInfo.refundPoint, value = refundInfo.refundPrice)
        }
    }
}

/**
 * weight(1f) gives the bulleted label all width left after the value and the 18dp spacer. A long
 * label wraps while the value keeps its natural width at the row's end. Top alignment keeps the
 * value level with the label's first line.
 */
@Composable
fun infoRow(modifier: Modifier = Modifier, title: String, value: String) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        bulletText(
            modifier = Modifier.weight(1f),
            type = TextStyleType.Body2R22,
            text = title,
            color = AppTheme.colors.labelText,
        )
        Spacer(modifier = Modifier.width(18.dp))
        Text(text = value, color = AppTheme.colors.bodyText, style = AppTheme.typography.body)
    }
}

/**
 * Lays out two label/value rows in the same weighted way as infoRow, but with no bullets and using
 * priceText. The first value (title) is drawn in the accent color; the second uses body color.
 */
@Composable
fun refundPriceView(modifier: Modifier = Modifier, title: String, value: String) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(StringResources.refundPointLabel),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.bodyText,
                style = AppTheme.typography.priceText
            )
            Spacer(modifier = Modifier.width(18.dp))
            Text(text = title, color = AppTheme.colors.accent, style = AppTheme.typography.priceText)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(StringResources.refundPriceLabel),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.bodyText,
                style = AppTheme.typography.priceText
            )
            Spacer(modifier = Modifier.width(18.dp))
            Text(text = value, color = AppTheme.colors.bodyText, style = AppTheme.typography.priceText)
        }
    }
}

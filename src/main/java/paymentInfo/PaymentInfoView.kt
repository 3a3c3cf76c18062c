/*
 * Renders the payment section of a rental-car booking detail: a title, the total price, a discount
 * block and the final amount to pay. PaymentInfoView reads already-formatted strings from
 * PaymentInfo and hands the discount figures to InfosView, which lays them out through two InfoRow
 * calls. No amount is parsed, computed or formatted here, so each value appears exactly as
 * PaymentInfo supplies it. Every label/value line splits its Row into two equal weight(1f) halves,
 * with the value right-aligned.
 */
package paymentinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import booking3.BookingDetailByRentalCarViewData
import app.ui.components.bulletText as BulletText
import app.ui.components.TextStyleType
import resources.StringResources

/**
 * Draws one bulleted label/value line inside the discount box. Because both children take
 * weight(1f), each gets half the row width however long its text is. TextAlign.End keeps the
 * values aligned to the right edge.
 */
@Composable
fun InfoRow(title: String, value: String) {
    Row(
            modifier = Modifier.fillMaxWidth()) {
        BulletText(
                modifier = Modifier.weight(1f),
                text = title,
                bulletColor = AppTheme.colors.gray500,
                textColor = AppTheme.colors.gray600,
                style = TextStyleType.Body3R22)
        Text(
                modifier = Modifier.weight(1f),
                text = value,
                color = AppTheme.colors.gray700,
                textAlign = TextAlign.End,
                style = AppTheme.typography.body3)
    }
}

/**
 * Draws a header row (title beside description), then a rounded grey box holding two fixed rows.
 * The arguments are positional: firstValue always goes under the coupon-discount label and
 * secondValue under the point-usage label, so swapping them swaps the figures without any error.
 * The caller's modifier is applied only to the outer Column.
 */
@Composable
fun InfosView(modifier: Modifier = Modifier, title: String, description: String, firstValue: String, secondValue: String) {
    Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(text = title, modifier = Modifier.weight(1f), color = AppTheme.colors.gray600, style = AppTheme.typography.body2)
            Text(text = description, modifier = Modifier.weight(1f),
                    color = AppTheme.colors.gray900, textAlign = TextAlign.End, style = AppTheme.typography.body2)
        }
        // Fixed 12dp gap between the header row and the grey box.
        Spacer(modifier = Modifier.height(12.dp))
        // The background comes before the padding, so the rounded grey fill covers the padded area
        // and the 16dp/12dp inset falls inside the box. Reversing the order would shrink the fill
        // to the content alone. spacedBy puts 8dp between the two rows.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.gray50, RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start) {
            InfoRow(title = stringResource(StringResources.couponDiscountLabel), value = firstValue)
            InfoRow(title = stringResource(StringResources.pointUsageLabel), value = secondValue)
        }
    }
}

/**
 * Extends the caller's modifier with full width and 16dp/20dp outer padding, then stacks the
 * sections from top to bottom: title, divider, total price, discount block, divider and total
 * payment.
 */
@Composable
fun PaymentInfoView(
        modifier: Modifier = Modifier,
        paymentInfo: BookingDetailByRentalCarViewData.PaymentInfo) {

    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp), horizontalAlignment = Alignment.Start) {
        Text(
                text = stringResource(StringResources.paymentInfoTitle),
                color = AppTheme.colors.gray900,
                style = AppTheme.typography.body1
        )
        // The 20dp vertical padding on the divider sets the space both above and below the line.
        Divider(
                modifier = Modifier
                        .padding(vertical = 20.dp),
                color = AppTheme.semanticColors.border.divider)

        Row(
                modifier = Modifier
                        .fillMaxWidth()
        ) {
            Text(
                    text = stringResource(StringResources.totalPriceLabel),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.gray600,
                    style = AppTheme.typography.body2
            )
            Text(
                    text = paymentInfo.totalPrice,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.gray900,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.body2
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // totalDiscountPrice is shown as the header value, and couponDiscount and usedPoint fill
        // the two rows. No modifier is passed, so the block uses the default.
        InfosView(title = stringResource(StringResources.discountTitle), description = paymentInfo.totalDiscountPrice, firstValue = paymentInfo.couponDiscount, secondValue = paymentInfo.usedPoint)

        Divider(
                modifier = Modifier
                        .padding(vertical = 20.dp),
                color = AppTheme.semanticColors.border.divider)

        // The label and the amount use different text styles, so their heights can differ.
        // CenterVertically keeps the label centred against the amount.
        Row(
                modifier = Modifier
                        .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                    text = stringResource(StringResources.totalPaymentLabel),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.gray900,
                    style = AppTheme.typography.subtitle2
            )
            // The amount is drawn in the primary colour with the larger title3 style.
            Text(
                    text = paymentInfo.totalPaymentPrice,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.primary,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.title3
            )
        }
    }
}

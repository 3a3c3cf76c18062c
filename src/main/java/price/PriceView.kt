/*
 * Stacks a car's prices in a left-aligned column: an optional struck-through original price, then
 * a row with an optional coupon discount before the sale price, which is always shown, then an
 * optional insurance note. Each optional value is a nullable string, and null drops its Text
 * entirely instead of leaving an empty line.
 */
package price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.rental.cardetail.RentalCarCarDetailViewData
import app.typography.AppTheme

/**
 * The price block of a car detail header: the struck-through original price and the coupon
 * discount when they are given, the sale price, and the insurance note below it. The prices
 * arrive as display strings.
 */
@Composable
fun PriceView(
    modifier: Modifier = Modifier,
    viewData: RentalCarCarDetailViewData.Header.Price
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        viewData.originalPrice?.let { originalPrice ->
            Text(
                text = originalPrice,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textTertiary,
                textDecoration = TextDecoration.LineThrough
            )
        }
        // Discount and sale price share one row in the same title style, so the discount reads as
        // a prefix of the price, 6dp apart.
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            viewData.couponDiscount?.let { couponDiscount ->
                Text(
                    text = couponDiscount,
                    style = AppTheme.typography.title,
                    color = AppTheme.colors.primary
                )
            }
            Text(
                text = viewData.salePrice,
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary
            )
        }
        // The column's 2dp spacing applies here too, so the note sits 2dp under the price row.
        viewData.includeInsurance?.let { includeInsurance ->
            Text(
                text = includeInsurance,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary
            )
        }
    }
}

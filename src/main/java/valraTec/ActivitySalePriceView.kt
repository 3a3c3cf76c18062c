/*
 * Shows a sale price followed by at most one indicator. When a coupon is available, the price
 * takes the primary colour and a sale icon follows it. Otherwise the discount text follows in the
 * primary colour, or nothing follows when that text is empty.
 */
package valraTec

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme

@Composable
fun showSalePrice(
    modifier: Modifier = Modifier,
    isAvailableCoupon: Boolean,
    salePrice: String,
    discountText: String,
    salePriceStyle: TextStyle = AppTheme.typography.subtitle,
    discountStyle: TextStyle = AppTheme.typography.caption,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a coupon the price uses the secondary text colour, so only the coupon case
        // highlights it.
        Text(
            modifier = Modifier,
            text = salePrice,
            color = if (isAvailableCoupon) AppTheme.colors.primary else AppTheme.colors.textSecondary,
            style = salePriceStyle,
        )
        // The coupon icon takes priority over the discount text. When isAvailableCoupon is true,
        // discountText is ignored even if it is non-empty.
        if (isAvailableCoupon) {
            Image(
                painter = painterResource(DrawableResources.salePriceIcon),
                contentDescription = null,
            )
        } else if (discountText.isNotEmpty()) {
            Text(
                modifier = Modifier,
                text = discountText,
                color = AppTheme.colors.primary,
                style = discountStyle,
            )
        }
    }
}

package app.payment.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme
import kr.co.belrato.waug.R
import orderprice.OrderPriceViewData

/**
 * The price breakdown of an order: the goods total with its rows, then the discount total with
 * its rows. Every amount is shown as the display string the view data carries.
 */
@Composable
fun OrderPriceView(
    modifier: Modifier = Modifier,
    itemsPrice: OrderPriceViewData,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PriceGroup(
            title = stringResource(R.string.checkout_order_goods_price),
            total = itemsPrice.totalGoodsPrice,
            infos = itemsPrice.goodsPriceInfos,
        )
        PriceGroup(
            title = stringResource(StringIds.totalDiscountPriceLabel),
            total = itemsPrice.totalDiscountPrice,
            infos = itemsPrice.discountPriceInfos,
        )
    }
}

/** A total row in the strong style, followed by its detail rows in the secondary colour. */
@Composable
private fun PriceGroup(
    title: String,
    total: String,
    infos: List<OrderPriceViewData.Info>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PriceRow(
            title = title,
            price = total,
            isTotal = true,
        )
        infos.forEach { info ->
            PriceRow(
                title = info.title,
                price = info.price,
                isTotal = false,
            )
        }
    }
}

@Composable
private fun PriceRow(
    title: String,
    price: String,
    isTotal: Boolean,
) {
    val color = if (isTotal) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary
    val style = if (isTotal) AppTheme.typography.bodyStrong else AppTheme.typography.body
    // The title takes the width the price leaves, so a long title wraps instead of pushing the
    // price out of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = color,
            style = style,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = price,
            color = color,
            style = style,
            textAlign = TextAlign.End,
        )
    }
}

/*
 * Renders a collapsible payment summary from one PaymentInfoViewData. The header shows a title,
 * the header's payment total and an expand arrow turned by the angle the scaffold passes in. The
 * expanded body shows the order price breakdown, a divider and a total block. TotalPriceView
 * chooses its layout from isDifferentPaymentAndUserCurrency: when true it shows totalPrice above
 * paymentTotalPrice and adds a currency notice, and when false it shows one row with
 * paymentTotalPrice.
 */
package app.payment.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.payment.order.OrderPriceView
import app.typography.AppTheme
import app.ui.components.ExpendableScaffold
import checkout.defaults.PaymentInfoViewData
import designsystem.R

/**
 * The caller's modifier reaches only the outer scaffold. The header row and the body column start
 * from a fresh Modifier, so outside padding or sizing never changes their inner spacing.
 */
@Composable
internal fun PaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: PaymentInfoViewData,
) {
    ExpendableScaffold(
        // rotation: angle in degrees applied to the expand arrow
        header = { rotation ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface)
                    .padding(vertical = 20.dp, horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight(1f) gives the title all width the price and arrow leave over. A long
                // title therefore wraps instead of pushing the price off the row.
                Text(
                    text = stringResource(R.string.payment_info_title),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.sectionTitle,
                    color = AppTheme.colors.textPrimary,
                )
                Spacer(Modifier.width(20.dp))
                // This reads header.paymentTotalPrice, a separate field from
                // totalPrice.paymentTotalPrice in the body. The two can differ if the view data
                // fills them differently.
                Text(
                    text = paymentInfo.header.paymentTotalPrice,
                    style = AppTheme.typography.priceHighlight,
                    color = AppTheme.colors.accent,
                    textAlign = TextAlign.End,
                )
                Spacer(Modifier.width(10.dp))
                // The arrow is only decorative. Its single change over time is the rotation angle
                // taken from the header lambda.
                Image(
                    painter = painterResource(R.drawable.ic_expand),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .rotate(rotation)
                )
            }
        },
        content = {
            Column(modifier = Modifier.background(AppTheme.colors.surface).padding(horizontal = 16.dp).padding(bottom = 30.dp)) {
                // The breakdown comes first and the total last. The divider's vertical padding
                // gives 20dp above and below it.
                OrderPriceView(itemsPrice = paymentInfo.orderPrice)
                Divider(modifier = Modifier.padding(vertical = 20.dp), color = AppTheme.semanticColors.line.divider)
                TotalPriceView(price = paymentInfo.totalPrice)
            }
        },
        modifier = modifier,
    )
}

/**
 * The label and price strings are shown exactly as given, so all currency formatting must already
 * be done in PaymentInfoViewData.TotalPrice.
 */
@Composable
private fun TotalPriceView(
    modifier: Modifier = Modifier,
    price: PaymentInfoViewData.TotalPrice,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // When the flag is true, the amount block takes two lines. The first is a muted label row
        // with totalPrice, and the second is the highlighted paymentTotalPrice on its own line.
        if (price.isDifferentPaymentAndUserCurrency) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.total_payment_amount),
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.textSecondary,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = price.totalPrice,
                    style = AppTheme.typography.priceSecondary,
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.End,
                )
            }
            Spacer(Modifier.height(6.dp))
            // This line fills the width and aligns to the end, so it sits under the price in the
            // row above.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = price.paymentTotalPrice,
                style = AppTheme.typography.priceHighlight,
                color = AppTheme.colors.accent,
                textAlign = TextAlign.End,
            )
        } else {
            // When the currencies match, only paymentTotalPrice is shown, on the label's row. The
            // label uses textPrimary here instead of textSecondary, because no second amount
            // competes with it.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.total_payment_amount),
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.textPrimary,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = price.paymentTotalPrice,
                    style = AppTheme.typography.priceHighlight,
                    color = AppTheme.colors.accent,
                    textAlign = TextAlign.End,
                )
            }
        }
        // The same flag is checked a second time so the notice always comes after whichever amount
        // layout was drawn.
        if (price.isDifferentPaymentAndUserCurrency) {
            Spacer(Modifier.height(20.dp))
            // paymentCurrency is passed as the format argument of payment_currency_notice. The
            // detail text below it takes no argument.
            Text(
                text = stringResource(
                    R.string.payment_currency_notice,
                    price.paymentCurrency,
                ),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.accent,
            )
            Text(
                text = stringResource(R.string.payment_currency_notice_detail),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textPrimary,
            )
        }
    }
}

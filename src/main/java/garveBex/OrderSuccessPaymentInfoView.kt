/*
 * Renders the payment section of an order-success screen as an ExpendableScaffold whose header row
 * always shows the title, the header's total price and an arrow turned by the rotation the
 * scaffold supplies. The content column shows the order price breakdown, a divider and a closing
 * total row drawn by TotalPriceView. All values arrive preformatted as strings in
 * OrderSuccessViewData.PaymentInfo, so nothing here computes prices.
 */
package garveBex

import app.order2.OrderSuccessViewData
import app.payment.order.OrderPriceView as PaymentBreakdownView
import kr.co.belrato.waug.R
import app.ui.components.ExpendableScaffold
import app.typography.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The modifier goes only to the scaffold; the inner Row and Column build their own modifiers from
 * scratch.
 */
@Composable
internal fun OrderSuccessPaymentInfoView(
    modifier: Modifier = Modifier,
    paymentInfo: OrderSuccessViewData.PaymentInfo,
) = ExpendableScaffold(
    modifier = modifier,
    // The header receives the current rotation of the expand arrow.
    header = { rotation: Float ->
        Row(
            Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the title all width left after the price, spacer and arrow, which
            // pushes those three to the right edge.
            Text(
                text = stringResource(R.string.payment_info_title),
                style = AppTheme.typography.titleBold,
                color = AppTheme.colors.textSecondary,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(20.dp))
            // The header price comes from paymentInfo.header, while the total row below reads
            // paymentInfo.totalPrice, so the two figures are separate fields.
            Text(
                text = paymentInfo.header.paymentTotalPrice,
                style = AppTheme.typography.priceBold,
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.End
            )
            Spacer(Modifier.width(10.dp))
            // A null contentDescription marks the arrow as decorative for accessibility services,
            // and rotate turns it by the degrees the header lambda was given.
            Image(
                painter = painterResource(R.drawable.ic_expand_arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp)
                    .rotate(rotation)
            )
        }
    },
    content = {
        Column(
            Modifier
                .background(AppTheme.colors.background)
                .padding(horizontal = 16.dp)
                .padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // PaymentBreakdownView is the import alias for OrderPriceView and receives the whole
            // orderPrice.
            PaymentBreakdownView(itemsPrice = paymentInfo.orderPrice)
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = AppTheme.palette.neutral.divider
            )
            TotalPriceView(totalPrice = paymentInfo.totalPrice)
        }
    }
)

/**
 * Lays out a label on the left and the formatted total on the right, with the caller's modifier
 * widened to full width.
 */
@Composable
private fun TotalPriceView(
    modifier: Modifier = Modifier,
    totalPrice: OrderSuccessViewData.PaymentInfo.TotalPrice,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // As in the header, weight 1f lets the label fill the space and keeps the price flush
        // right.
        Text(
            text = stringResource(R.string.total_price_label),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary,
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = totalPrice.paymentTotalPrice,
            style = AppTheme.typography.priceBold,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.End,
        )
    }
}

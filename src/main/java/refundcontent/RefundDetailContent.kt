/*
 * Lays out the PTP refund detail as a full-screen column: a scrolling area takes the free height,
 * with an optional button row fixed below it. The public composable turns each leg of the model
 * into a LegView card and the payment info into a PaymentView card. Both cards draw their amount
 * lines through AmountRow, which puts the label on the left and the value on the right. Every
 * amount arrives as a ready-made string, and nothing here formats, converts or sums them.
 */
package refundcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.refund2.detail.RefundDetailModel
import app.typography.AppTheme
import app.ui.button.ActionButton
import kr.co.belrato.waug.R

/**
 * The PTP refund detail: each leg with its travelers' refunds, then the payment breakdown and the
 * refund amounts. Only a refundable booking gets the button, which sends the refund request.
 */
@Composable
fun RefundDetailContent(
    modifier: Modifier = Modifier,
    errorModel: RefundDetailModel,
    isRefundable: Boolean,
    tryAgain: () -> Unit,
) {
    // fillMaxSize gives the inner weight(1f) a bounded height to share, so the button stays pinned
    // at the bottom and only the content above it scrolls.
    Column(modifier = modifier.fillMaxSize()) {
        // Modifier order matters here. weight fixes the height first, verticalScroll then scrolls
        // inside that height, and the padding after it lies inside the scrolling content, so it
        // moves with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One card per leg, in model order. With no legs, only the payment card remains.
            errorModel.legs.forEach { leg ->
                LegView(leg)
            }
            PaymentView(errorModel.paymentInfo)
        }
        // When the booking is not refundable the whole button row is left out, and the scroll area
        // takes the freed height.
        if (isRefundable) {
            // A press calls tryAgain directly; this composable adds no confirmation step.
            ActionButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                text = stringResource(R.string.refund),
                onClick = tryAgain
            )
        }
    }
}

/**
 * Draws one rounded card per leg: the route and departure as its heading, then each segment's
 * route with one row per traveler giving that traveler's refund price.
 */
@Composable
private fun LegView(leg: RefundDetailModel.Leg) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(text = leg.route, color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
        Text(text = leg.departure, color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
        // This Column has no spacedBy, so each segment opens with its own 8dp gap. A leg without
        // segments shows only its two heading lines.
        leg.segments.forEach { segment ->
            Spacer(Modifier.height(8.dp))
            Text(text = segment.route, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            // Traveler rows keep AmountRow's defaults: body style, textPrimary value.
            segment.travelers.forEach { traveler ->
                AmountRow(label = traveler.name, value = traveler.refundPrice)
            }
        }
    }
}

/**
 * Draws the payment amounts first, then, below the divider, the cancellation fee, the refund
 * amount and the refund point.
 */
@Composable
private fun PaymentView(paymentInfo: RefundDetailModel.PaymentInfo) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        AmountRow(stringResource(R.string.label_booking_fee), paymentInfo.bookingFee)
        AmountRow(stringResource(R.string.label_coupon_discount), paymentInfo.couponDiscount)
        AmountRow(stringResource(R.string.label_payment_price), paymentInfo.paymentPrice)
        AmountRow(stringResource(R.string.label_paid_point), paymentInfo.paidPoint)
        AmountRow(stringResource(R.string.label_paid_price), paymentInfo.paidPrice)
        HorizontalDivider(color = AppTheme.colors.divider)
        // The fee value uses the error colour. The refund amount uses primary and the subtitle
        // style, which AmountRow applies to both the label and the value.
        AmountRow(stringResource(R.string.cancellation_fee), paymentInfo.cancellationFee, valueColor = AppTheme.colors.error)
        AmountRow(
            stringResource(R.string.refund_amount),
            paymentInfo.refundAmount,
            valueColor = AppTheme.colors.primary,
            style = AppTheme.typography.subtitle
        )
        // The refund point goes back to the default colour and style.
        AmountRow(stringResource(R.string.refund_point), paymentInfo.refundPoint)
    }
}

/**
 * The label gets weight(1f), so it fills the row's leftover width and wraps there, while the value
 * keeps its own width at the end. style applies to both texts, valueColor only to the value, and
 * the label is always textSecondary.
 */
@Composable
private fun AmountRow(
    label: String,
    value: String,
    valueColor: Color = AppTheme.colors.textPrimary,
    style: TextStyle = AppTheme.typography.body,
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(modifier = Modifier.weight(1f), text = label, color = AppTheme.colors.textSecondary, style = style)
        Text(text = value, color = valueColor, textAlign = TextAlign.End, style = style)
    }
}

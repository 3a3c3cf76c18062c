/*
 * Renders a refund's payment summary as a rounded card. Five bulleted label/value rows come from
 * InfoRow, followed by a divider and two emphasized rows for the cancellation fee and the refund
 * amount. Every value is shown exactly as the string held in RefundDetailModel.PaymentInfo, with
 * no formatting or arithmetic here. Both kinds of row split their width with the same 177:96
 * weights around a 14dp gap.
 */
package weldaLor.refundDetail.paymentInfo

import androidx.compose.foundation.background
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.R as DesignSystemR
import model.RefundDetailModel
import weldaLor.R
import theme.AppTheme

/**
 * Stateless, so the output depends only on paymentInfo and the current AppTheme; labels resolve
 * from string resources on each composition.
 */
@Composable
fun RefundDetailByWeldaLorPTPPaymentInfoView(modifier: Modifier = Modifier, paymentInfo: RefundDetailModel.PaymentInfo) {
    // Background comes before padding, so the rounded fill spans the full card including its
    // 16dp/12dp inset; reversing the order would shrink the fill to the content area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(12.dp))
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            )
    ) {
        InfoRow(
            label = stringResource(R.string.order_amount),
            value = paymentInfo.orderAmount
        )
        // Spacers go only between rows; none follows the last InfoRow, because the divider's own
        // vertical padding supplies that gap.
        Spacer(
            Modifier.height(
                8.dp
            )
        )
        InfoRow(
            label = stringResource(R.string.payment_method),
            value = paymentInfo.paymentMethod
        )
        Spacer(
            Modifier.height(
                8.dp
            )
        )
        InfoRow(
            label = stringResource(R.string.payment_date),
            value = paymentInfo.paymentDate
        )
        Spacer(
            Modifier.height(
                8.dp
            )
        )
        InfoRow(
            label = stringResource(R.string.discount_amount),
            value = paymentInfo.discountAmount
        )
        Spacer(
            Modifier.height(
                8.dp
            )
        )
        InfoRow(
            label = stringResource(R.string.paid_amount),
            value = paymentInfo.paidAmount
        )
        // The 20dp padding applies above and below the line, separating the itemized rows from the
        // two totals.
        HorizontalDivider(
            modifier = Modifier.padding(
                vertical = 20.dp
            ),
            color = AppTheme.colors.divider
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weighted children share the width left after the 14dp spacer; in a 300dp row, 286dp
            // remains, giving the label about 185dp and the value about 101dp. InfoRow also
            // subtracts its bullet and 4dp gap first, so its value column lines up only
            // approximately with this one.
            Text(
                modifier = Modifier.weight(
                    177.0f
                ),
                text = stringResource(R.string.cancellation_fee),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
            Spacer(
                Modifier.width(
                    14.dp
                )
            )
            // End alignment right-justifies the fee inside its weighted slot, and textHighlight
            // sets it apart from the refund amount's primary colour.
            Text(
                modifier = Modifier.weight(
                    96.0f
                ),
                text = paymentInfo.cancellationFee,
                color = AppTheme.colors.textHighlight,
                textAlign = TextAlign.End,
                style = AppTheme.typography.subtitle
            )
        }
        Spacer(
            Modifier.height(
                12.dp
            )
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(
                    177.0f
                ),
                text = stringResource(R.string.refund_amount),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )
            Spacer(
                Modifier.width(
                    14.dp
                )
            )
            Text(
                modifier = Modifier.weight(
                    96.0f
                ),
                text = paymentInfo.refundAmount,
                color = AppTheme.colors.primary,
                textAlign = TextAlign.End,
                style = AppTheme.typography.subtitle
            )
        }
    }
}

/**
 * Builds one bulleted line: a fixed-width bullet and gap, then a label and a value that divide the
 * remaining width 177:96, so long text wraps within its own column instead of pushing the other
 * aside.
 */
@Composable
fun InfoRow(modifier: Modifier = Modifier, label: String, value: String) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With centre alignment, the 4dp bottom padding makes the bullet's box taller, so the
        // glyph sits about 2dp above the row's centre line.
        Text(
            modifier = Modifier.padding(
                bottom = 4.dp
            ),
            text = stringResource(DesignSystemR.string.bullet_point),
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.caption
        )
        Spacer(
            Modifier.width(
                4.dp
            )
        )
        Text(
            modifier = Modifier.weight(
                177.0f
            ),
            text = label,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        Spacer(
            Modifier.width(
                14.dp
            )
        )
        // The value uses textPrimary while the label uses textSecondary, so the amount reads
        // stronger than its caption.
        Text(
            modifier = Modifier.weight(
                96.0f
            ),
            text = value,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.End,
            style = AppTheme.typography.body
        )
    }
}

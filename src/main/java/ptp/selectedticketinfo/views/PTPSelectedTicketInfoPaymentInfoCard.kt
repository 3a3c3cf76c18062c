/*
 * Draws the payment summary shown under the ticket cards: a titled section with the formatted
 * total amount and a notice box, then a full-width reserve button. The only input data is
 * totalPrice. The only interaction is the reserve tap, which is passed back through
 * onClickReserve.
 */
package ptp.selectedticketinfo.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.util.formatCurrency
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import commonresources.R as CommonR
import resources.R
import settings2.LocaleHelper

@Composable
fun PTPSelectedTicketInfoPaymentInfoCard(
    modifier: Modifier = Modifier,
    totalPrice: Double,
    onClickReserve: () -> Unit
) {
    // The 16 dp horizontal padding here insets every child from the screen edges, the reserve
    // button included.
    Column(
        modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.payment_info_title),
                modifier = Modifier.padding(vertical = 8.dp),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = AppTheme.semanticColors.line.divider
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.total_payment_amount),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.subtitle,
                )
                Spacer(Modifier.width(8.dp))
                // weight(1f) gives the amount all the width left after the label and spacer, and
                // TextAlign.End pushes it to the right edge. The currency code comes from
                // LocaleHelper for the current context, not from the price, so the same totalPrice
                // is shown in whatever currency that lookup returns.
                Text(
                    modifier = Modifier.weight(1f),
                    text = formatCurrency(totalPrice, LocaleHelper.getCurrencyCode(
                        LocalContext.current)),
                    color = AppTheme.colors.textHighlight,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.bodyBold,
                )
            }
            // Notice box below the total amount
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .background(
                        color = AppTheme.colors.surfaceVariant,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(16.dp)
            ) {
                // In the notice box's modifier chain, the first padding sits outside the rounded
                // background as an 8 dp margin. The second padding sits inside it, so these texts
                // are inset 16 dp from the box's edge.
                Text(
                    text = stringResource(id = CommonR.string.notice),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.captionBold,
                )
                Spacer(Modifier.width(4.dp))
                // This Text has no weight, so the Row gives it the width that remains after the
                // label and spacer, and a long description wraps within that width.
                Text(
                    text = stringResource(id = R.string.payment_notice_description),
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.caption,
                )
            }
        }
        // Modifier order decides the tap area. The outer 20 dp padding comes before the background
        // and clickable, so that margin cannot be tapped. The ripple is clipped to the same 12 dp
        // radius as the background. The inner 16 dp padding comes after the clickable, so it is
        // part of the tappable button.
        Text(
            text = stringResource(id = R.string.reserve),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .background(
                    color = AppTheme.semanticColors.fill.primary,
                    shape = RoundedCornerShape(12.dp)
                )
                .roundedRippleClickable(
                    cornerRadius = 12.dp,
                    onClick = onClickReserve
                )
                .padding(vertical = 16.dp),
            color = AppTheme.semanticColors.content.onPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.bodyBold,
        )
    }
}

/*
 * Renders the seller-info block of a payment screen as a padded, centred column: an optional group
 * of notices, a full-width outlined purchase button and a footer caption. Which notices appear
 * depends on the device currency lookup and on the seller info's hasRenbevan flag. The button only
 * forwards its click to the caller's onClickPurchase.
 */
package payment.sellerinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import button.BoxButtonView
import button.ButtonSize
import checkout.defaults.PaymentViewData
import resources.StringKeys
import settings2.LocaleHelper

@Composable
internal fun SellerInfoView(
    modifier: Modifier = Modifier,
    sellerInfo: PaymentViewData.SellerInfo,
    onClickPurchase: () -> Unit,
) {
    val context = LocalContext.current
    // remember keeps the lookup result for the life of this composition, so a currency change
    // while the view is shown is not picked up until it leaves and re-enters composition.
    val countryCode = remember { LocaleHelper.getCurrencyCode(context) }

    // The outer column puts 20dp between the notice group, the button and the footer, while the
    // inner column puts only 10dp between notices.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Notice shown only when the user's currency is Korean won
            if (countryCode == "KRW") {
                Text(
                    text = stringResource(StringKeys.krwNotice),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
            }
            // This check is independent of the currency check, so both notices can show together,
            // with the currency notice first.
            if (sellerInfo.hasRenbevan) {
                Text(
                    text = stringResource(StringKeys.renbevanNotice),
                    color = AppTheme.colors.textAccent,
                    style = AppTheme.typography.caption,
                )
            }
        }

        // Transparent fill plus a primary border gives an outlined button; fillMaxWidth makes it
        // span the column inside the 16dp side padding.
        BoxButtonView(
            text = stringResource(StringKeys.purchaseButton),
            labelColor = AppTheme.semanticColors.text.primary,
            backgroundColor = Color.Transparent,
            borderColor = AppTheme.semanticColors.border.primary,
            onClick = onClickPurchase,
            buttonSize = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth()
        )

        // The footer has no condition and always shows below the button.
        Text(
            text = stringResource(StringKeys.sellerInfoFooter),
            color = AppTheme.colors.textTertiary,
            style = AppTheme.typography.captionSmall,
        )
    }
}

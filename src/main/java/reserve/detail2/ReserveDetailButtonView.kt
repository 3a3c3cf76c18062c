/*
 * Draws the bottom bar of the reservation detail screen: a total price row above an optional
 * add-to-cart button and a purchase button. BottomButtonScaffold reports its placeholder height in
 * pixels, and the view converts it to Dp and passes it to onSizeChanged so the caller can size the
 * content above. isEnabled drives the purchase button's enabled state and the cart button's
 * colors, while both click handlers are forwarded as given.
 */
package reserve.detail2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.BoxButtonView
import button.ButtonSize
import app.ui.collapse.BottomButtonScaffold

@Composable
fun ReserveDetailButtonView(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    totalOptionPrice: String,
    showCartButton: Boolean,
    onSizeChanged: (Dp) -> Unit,
    onClickAddToCart: () -> Unit,
    onClickPurchase: () -> Unit,
) {
    // Density is read during composition so the callback can convert the scaffold's pixel height
    // to Dp, e.g. 300 px at density 2.0 becomes 150 dp.
    val density = LocalDensity.current
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = { height: Int ->
            with(density) { onSizeChanged(height.toDp()) }
        },
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringIds.totalPriceLabel),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )
                    // Weight 1f lets the price take the remaining width, and TextAlign.End pushes
                    // it to the right edge, opposite the label.
                    Text(
                        text = totalOptionPrice,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body,
                        textAlign = TextAlign.End
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons carry weight 1f, so when the cart button is shown they split
                    // the row equally; without it, the purchase button fills the whole width.
                    if (showCartButton) {
                        // Here isEnabled is passed as isSelected and picks the colors: a primary
                        // fill, background-colored label and primary-text border when enabled, and
                        // a background fill, disabled border and transparent label otherwise.
                        BoxButtonView(
                            modifier = Modifier.weight(1f),
                            buttonSize = ButtonSize.Large,
                            isSelected = isEnabled,
                            isBorder = true,
                            text = stringResource(StringIds.addToCart),
                            backgroundColor = if (isEnabled) AppTheme.colors.primary else AppTheme.colors.background,
                            labelColor = if (isEnabled) AppTheme.colors.background else Color.Transparent,
                            borderColor = if (isEnabled) AppTheme.colors.textPrimary else AppTheme.colors.disabled,
                            onClick = onClickAddToCart
                        )
                    }

                    // Unlike the cart button, the purchase button takes isEnabled directly as its
                    // enabled parameter.
                    ActionButton2(
                        modifier = Modifier.weight(1f),
                        enabled = isEnabled,
                        text = stringResource(StringIds.purchase),
                        size = ButtonSize.Large,
                        onClick = onClickPurchase
                    )
                }
            }
        }
    )
}

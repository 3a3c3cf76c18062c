/*
 * Draws a reserve bar inside a bottom button scaffold: a row with the total option price label and
 * its value, and below it a full-width reserve button. The scaffold reports its size in pixels,
 * which is converted to Dp before it reaches the caller. Clicks go straight to onClickPurchase,
 * and enabled gates the button.
 */
package selection.reserve

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2
import button.ButtonSize
import resources.StringResources
import app.ui.collapse.BottomButtonScaffold
import theme.AppTheme

@Composable
fun ReserveButtonView(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    totalOptionPrice: String,
    onSizeChanged: (Dp) -> Unit,
    onClickPurchase: () -> Unit
) {
    // Density is read here, during composition, because the size callback runs outside composition
    // and cannot read composition locals itself.
    val density = LocalDensity.current
    BottomButtonScaffold(
        modifier = modifier,
        onSizeChanged = { onSizeChanged(density.toDp(it)) },
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // The column's 20dp spacing separates this price row from the button below.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringResources.total_option_price_label),
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary
                    )
                    // Weight 1f gives the price all the width left after the label, and End
                    // alignment pushes it to the right edge; the row's 8dp spacing keeps label and
                    // price apart.
                    Text(
                        text = totalOptionPrice,
                        modifier = Modifier.weight(1f),
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.End,
                    )
                }
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    // the same flag is also passed as the button's third argument
                    enabled,
                    text = stringResource(StringResources.reserve_button),
                    size = ButtonSize.Large,
                    onClick = onClickPurchase
                )
            }
        },
    )
}

/*
 * Lays out a price row and a caller-supplied button inside BottomButtonScaffold. The scaffold
 * reports its placeholder height in pixels, and the density captured during composition turns that
 * into Dp for onHeightChanged.
 */
package bottombar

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
import app.typography.AppTheme
import app.ui.collapse.BottomButtonScaffold
import kr.co.belrato.waug.R

/**
 * A bottom bar with the total price row above one [button]. The bar reports its measured height
 * through onHeightChanged.
 */
@Composable
fun TotalPriceBottomBar(
    modifier: Modifier = Modifier,
    totalPrice: String,
    onHeightChanged: (Dp) -> Unit,
    button: @Composable () -> Unit,
) {
    // Read during composition: the size callback runs outside it.
    val density = LocalDensity.current
    // onPlaceholder gives an Int pixel height. At a density of 2.0, 168 px reaches the caller as
    // 84.dp.
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = { height: Int ->
            with(density) { onHeightChanged(height.toDp()) }
        },
    ) {
        // There is a 20dp gap between the price row and the button. The content is centred
        // horizontally.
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
                // The label keeps its natural width and sits at the row's start.
                Text(
                    text = stringResource(R.string.totalPriceLabel),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
                // weight(1f) gives the price all the width the label leaves. TextAlign.End then
                // pushes the price to the right edge.
                Text(
                    text = totalPrice,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                    textAlign = TextAlign.End
                )
            }

            // The slot is centred, so a button that should span the bar has to fill the width
            // itself.
            button()
        }
    }
}

/*
 * Builds the bottom bar for a combination reservation. A row holds a total-price label and the
 * caller's preformatted price string, and a full-width large reserve button sits beneath it. The
 * caller supplies whether the button is enabled and what a click does. BottomButtonScaffold
 * reports its measured size in pixels, and this view converts that value to Dp with the current
 * density before passing it to onSizeChanged, so the caller receives layout-ready units.
 */
package qp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.res.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.collapse.BottomButtonScaffold

/**
 * 组合预订底部的总价与预订按钮
 */
@Composable
fun CombinationReserveButtonView(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    totalOptionPrice: String,
    onSizeChanged: (Dp) -> Unit,
    onClick: () -> Unit,
) {
    // Density must be read here in composition, because the size callback runs outside it. For
    // example, a 150 px report at density 3 reaches onSizeChanged as 50.dp.
    val density = LocalDensity.current
    BottomButtonScaffold(
        modifier = modifier,
        onSizeChanged = { px ->
            onSizeChanged(with(density) { px.toDp() })
        },
    ) {
        // The column stacks the price row above the button with a fixed 20.dp gap and centres both
        // horizontally.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The label keeps its natural width, and the price Text after it absorbs whatever
                // horizontal space is left.
                Text(
                    text = StringResources.get(StringIds.totalPriceLabel),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title
                )

                // weight(1f) gives the price all the row width left after the label and the 8.dp
                // gap, and TextAlign.End pins it to the right edge, so a long price wraps inside
                // that space instead of squeezing the label.
                Text(
                    modifier = Modifier.weight(1f),
                    text = totalOptionPrice,
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.title,
                )
            }

            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                true,
                onClick = onClick,
                title = StringResources.get(StringIds.reserveButtonTitle),
                size = ButtonSize.Large,
            )
        }
    }
}

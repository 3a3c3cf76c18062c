/*
 * Draws one stateless stepper row, with a title and subtitle on the left and a minus button, the
 * current count and a plus button on the right. The caller owns the count and both enabled flags.
 * A tap only invokes the matching callback, so the shown number changes only when the caller
 * recomposes with a new count.
 */
package ui.guestcount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.res3.DrawableRes
import app.typography.AppTheme

/**
 * The enabled flags are not derived from count here, so any lower or upper limit must be enforced
 * by the caller through decreaseEnabled and increaseEnabled.
 */
@Composable
fun SelectGuestCountView(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    count: Int,
    increaseEnabled: Boolean,
    decreaseEnabled: Boolean,
    onClickDecrease: () -> Unit,
    onClickIncrease: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the stepper leaves, so long titles wrap
        // instead of pushing the buttons out of the row.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.titleStyle)
            Text(text = subTitle, color = AppTheme.colors.textSecondary, style = AppTheme.typography.subtitleStyle)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DrawableRes.ic_minus),
                modifier = Modifier
                    .then(if (decreaseEnabled) Modifier.rippleClickable(6.dp) { onClickDecrease() } else Modifier)
                    .background (
                        color = AppTheme.colors.surface,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(6.dp)
                    )
                    .padding(6.dp),
                contentDescription = null
            )
            // The 50dp minimum width keeps the buttons in place as the count changes, for example
            // from 9 to 10. A count of exactly 0 uses the disabled text color.
            Text (
                text = count.toString(),
                modifier = Modifier
                    .widthIn (
                        min = 50.dp
                    ),
                color = if (count == 0) AppTheme.colors.textDisabled else AppTheme.colors.textEnabled,
                style = AppTheme.typography.countStyle,
                textAlign = TextAlign.Center
            )
            // The plus button mirrors the minus button but is gated by increaseEnabled.
            Image(
                painter = painterResource(DrawableRes.ic_plus),
                modifier = Modifier
                    .then(if (increaseEnabled) Modifier.rippleClickable(6.dp) { onClickIncrease() } else Modifier)
                    .background (
                        color = AppTheme.colors.surface,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(6.dp)
                    )
                    .padding(6.dp),
                contentDescription = null
            )
        }
    }
}

/*
 * Draws one row of a traveler-count picker, with a title and subtitle on the left and, on the
 * right, a decrease button, the current count and an increase button. The composable keeps no
 * state of its own. The caller owns the count and must update it from the two click callbacks, and
 * recomposition then shows the new number.
 */
package app.ui.traveler

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import resources.DrawableResources

/**
 * The count is displayed exactly as passed in, with no clamping here, so any bounds are applied
 * through the callbacks.
 */
@Composable
fun travelerCountView(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    travelerCount: Int,
    onClickDecrease: () -> Unit,
    onClickIncrease: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // A weight of 1 makes this column take all the width the buttons leave, which pushes the
        // button group to the far edge even though the arrangement is Start.
        Column(Modifier.weight(1.0f)) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleStyle
            )
            Text(
                text = subTitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.subtitleStyle
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The clickable comes first so its ripple covers the whole rounded, padded box, and
            // the background comes before the padding so the 6dp inset is filled.
            Image(
                painter = painterResource(DrawableResources.icDecrease),
                contentDescription = null,
                modifier = Modifier
                    .roundedRippleClickable(6.dp, bounded = false, onClick = onClickDecrease)
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(6.dp))
                    .padding(6.dp),
            )
            // The 50dp minimum width keeps both buttons from shifting when the count gains a
            // digit, for example from 9 to 10. A count of 0 uses the disabled colour.
            Text(
                text = travelerCount.toString(),
                modifier = Modifier
                    .widthIn(min = 50.dp),
                color = if (travelerCount == 0) AppTheme.colors.textDisabled else AppTheme.colors.textActive,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.countStyle
            )
            // This mirrors the decrease button's modifier order but calls onClickIncrease.
            Image(
                painter = painterResource(DrawableResources.icIncrease),
                contentDescription = null,
                modifier = Modifier
                    .roundedRippleClickable(6.dp, bounded = false, onClick = onClickIncrease)
                    .background(AppTheme.colors.buttonBackground, RoundedCornerShape(6.dp))
                    .padding(6.dp),
            )
        }

    }
}

/*
 * Draws the pill-shaped "select location" button for the magazine area filter, with a location
 * icon and a label in a row. A small dot is drawn over the top end corner when isSelected is true.
 * One corner radius is passed to both the background-and-border modifier and the click modifier,
 * and taps go straight to onClickAreaFilter.
 */
package magazine.views

import app.resources2.R
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun MagazineAreaFilterButtonView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    onClickAreaFilter: (() -> Unit)
) {
    // The caller's modifier comes first in the chain, so its size and position settings apply
    // outside the border and the click area.
    val cornerRadius = 8.dp
    val backgroundColor = AppTheme.colors.secondaryBackground

    // A Box is used so the selection dot can be aligned to a corner and drawn on top of the Row,
    // without changing the Row's size or layout.
    Box(
        modifier = modifier
            .backgroundWithBorder(
                cornerRadius,
                backgroundColor = backgroundColor
            )
            .roundedRippleClickable(
                cornerRadius = cornerRadius,
                onClick = onClickAreaFilter
            )
    ) {
        // --- Nội dung bên trong ---
        Row(
            modifier = Modifier.padding(
                horizontal = 14.dp,
                vertical = 10.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so screen readers announce the button by the
            // text label alone.
            Icon(
                painter = painterResource(R.drawable.location),
                contentDescription = null,
                tint = AppTheme.colors.secondaryIcon
            )

            Text(
                text = stringResource(R.string.select_location),
                color = AppTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.button
            )
        }

        // When isSelected is false nothing else is drawn, so the button keeps the same size in
        // both states. The dot is inset 6dp from the top and end edges and is 4dp across.
        if (isSelected) {
            // Selection dot in the top end corner
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = 6.dp,
                        end = 6.dp
                    )
                    .size(4.dp)
                    .background(color = AppTheme.colors.indicator, shape = CircleShape)
            )
        }

    }
}

/*
 * Draws a rounded, slightly translucent banner with a title and message on the left, and a Refresh
 * text button and a close icon on the right. Only layout and click wiring happen here. Tapping
 * Refresh calls onClickRefresh and tapping the icon calls onClickCancel, so any reload or
 * dismissal is left to the caller.
 */
package app.ui.mapload

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

@Composable
public fun RefreshSnackBar(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    onClickRefresh: () -> Unit,
    onClickCancel: () -> Unit,
) {
    // The padding comes after the background, so the coloured shape also covers the 16dp
    // horizontal and 12dp vertical inset around the content.
    Row(
        modifier = modifier
            .background(
                color = AppTheme.colors.primary.copy(alpha = 0.85f),
                shape = RoundedCornerShape(12.dp),
            )
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1f gives the text column all the width left over after the fixed-size button and
        // icon, so long text wraps instead of pushing the actions out of the row.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = AppTheme.colors.surface,
                style = AppTheme.typography.title,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = message,
                color = AppTheme.colors.surface,
                style = AppTheme.typography.body,
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // Background and ripple are applied before the 8dp padding, so the padding lies inside the
        // coloured, clickable area and enlarges the tap target.
        Text(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(8.dp),
                )
                .roundedRippleClickable(
                    cornerRadius = 8.dp,
                    onClick = onClickRefresh,
                )
                .padding(8.dp),
            text = stringResource(StringResources.refresh),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.button,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Unlike the Refresh button, the icon gets no inner padding, so its background and ripple
        // cover only the drawable's own bounds.
        Image(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.primary,
                    shape = RoundedCornerShape(8.dp),
                )
                .roundedRippleClickable(
                    cornerRadius = 8.dp,
                    onClick = onClickCancel,
                ),
            painter = painterResource(DrawableResources.close),
            contentDescription = null,
        )
    }
}

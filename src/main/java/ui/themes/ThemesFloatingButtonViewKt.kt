/*
 * Draws a pill-shaped floating button, made of an icon and a label, whose opacity follows the
 * given scroll state. Below a small opacity threshold the button is not composed at all. A tap
 * anywhere inside the padded content area calls onClickArea. The scroll-to-opacity mapping lives
 * in rememberFloatingAlpha, so this view only reads the value it returns.
 */
package ui.themes

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.resources.R
import app.ui.utils.rememberFloatingAlpha
import app.typography.AppTheme

@Composable
fun ThemesFloatingButtonView(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    onClickArea: () -> Unit,
) {
    // Opacity of the button, driven by the scroll position
    val alpha = rememberFloatingAlpha(scrollState)

    // When the value is at or below 0.01, nothing is composed, so a nearly invisible button can't
    // catch taps. For example, 0.005 shows nothing, while 0.5 draws the button at half opacity.
    if (alpha.value > 0.01f) {
        // The outer row holds the opacity and the 38dp rounded background. The IntrinsicSize.Min
        // height makes it only as tall as its content.
        Row(
            modifier = modifier
                .alpha(alpha.value)
                .height(IntrinsicSize.Min)
                .background(
                    shape = RoundedCornerShape(size = 38.dp),
                    color = AppTheme.colors.contentStrong,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The click handler is added before the padding, so the 14dp by 12dp padding is part
            // of the tappable area. The ripple uses the same color as the background.
            Row(
                modifier = Modifier
                    .rippleClickable(
                        radius = 0.dp,
                        color = AppTheme.colors.contentStrong,
                        onClick = onClickArea,
                    ).padding(
                        horizontal = 14.dp,
                        vertical = 12.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, so accessibility services rely on the label
                // text beside it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_floating_area),
                    contentDescription = null,
                    tint = AppTheme.colors.onContentStrong,
                )

                Text(
                    text = stringResource(id = R.string.floating_area_label),
                    color = AppTheme.colors.onContentStrong,
                    style = AppTheme.typography.label,
                )
            }
        }
    }
}

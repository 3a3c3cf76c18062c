/*
 * Draws a review thumbnail loaded from a URL. It uses a 40dp box with 4dp outer padding, a 10dp
 * rounded clip, a themed background and a ripple that calls onClickImage. ImageContentView builds
 * the sizing chain and passes it to reviewImageViewBackground, which appends either a bordered or
 * a plain background.
 */
package app.reviews.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun ImageContentView(
    modifier: Modifier = Modifier,
    image: String,
    hasBorder: Boolean,
    onClickImage: () -> Unit
) {
    // Padding comes before size, so the 4dp sits outside the 40dp box. The clip, background and
    // ripple all share the same 10dp radius on that box.
    Image(
        modifier = reviewImageViewBackground(
            background = modifier
                .padding(4.dp)
                .size(40.dp)
                .clip(RoundedCornerShape(10.dp)),
            hasBorder = hasBorder
        )
            .roundedRippleClickable(
                radius = 10.dp,
                onClick = onClickImage
            ),
        url = image
    )
}

@Composable
fun reviewImageViewBackground(
    background: Modifier,
    hasBorder: Boolean
) : Modifier {
    // The caller's modifier stays first, so its padding, size and clip apply before the appended
    // background.
    return background.then(
        if (hasBorder) {
            // Both branches use the theme background and a 10dp radius, so hasBorder changes only
            // whether the border colour is drawn.
            Modifier.roundedBackground(
                backgroundColor = AppTheme.colors.background,
                radius = 10.dp,
                borderColor = AppTheme.colors.border
            )
        } else {
            Modifier.background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(10.dp)
            )
        }
    )
}

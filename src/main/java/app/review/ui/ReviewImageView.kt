/*
 * Shows one square review thumbnail on a rounded placeholder background, and a click anywhere on
 * the tile calls onClickReviewsImages. When showCount is true, a dimmed overlay with a centred
 * plus-prefixed count, formatted by formatInt, covers the image.
 */
package app.review.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.booking.util.formatInt
import app.typography.AppTheme
import image.NetworkImage
import app.ui.edgetoedge.roundedRippleClickable as roundClickable

@Composable
fun ReviewImageView(
    modifier: Modifier = Modifier,
    image: String,
    showCount: Boolean = false,
    count: Int,
    onClickReviewsImages: () -> Unit
) {
    Box(
        modifier = modifier
            .background(
                color = AppTheme.colors.imagePlaceholder(),
                shape = RoundedCornerShape(10.dp)
            )
            .roundClickable(10.dp, onClick = onClickReviewsImages),
        contentAlignment = Alignment.TopStart
    ) {
        // aspectRatio(1f) makes the image square, and clip rounds it to the same 10 dp radius as
        // the placeholder.
        NetworkImage(
            Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp)),
            image
        )
        if (showCount) {
            // This box is drawn after the image, so it stacks on top of it. aspectRatio(1f) gives
            // it the same square size, so the dim fill covers the thumbnail.
            Box(
                modifier = Modifier
                    .background(AppTheme.colors.dimOverlay())
                    .aspectRatio(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "+" + count.formatInt(),
                    color = AppTheme.semanticColors.text().onOverlay(),
                    style = AppTheme.typography.titleSmall()
                )
            }
        }
    }
}

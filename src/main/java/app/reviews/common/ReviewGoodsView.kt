/*
 * Lays out the header of a review being written as one full-width row. On the left is a fixed 84dp
 * image with 8dp rounded corners, followed by a 16dp gap. On the right is a column holding the
 * item's title and subtitle in the theme's primary and secondary text colours. All sizes are
 * fixed, so only the text column grows or shrinks with the available width.
 */
package app.reviews.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.typography.AppTheme
import app.ui.components.Image
import app.reviews.model.WritableReviewHeader

@Composable
fun ReviewGoodsView(
    modifier: Modifier = Modifier,
    item: WritableReviewHeader
) {
    Row(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The image box is always 84dp square and is clipped to an 8dp radius, whatever size the
        // loaded picture is.
        Image(
            modifier = Modifier
                .size(84.dp)
                .clip(RoundedCornerShape(8.dp)),
            url = item.image
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the column all the width left after the 84dp image and the 16dp spacer.
        // For example, on a 360dp row that leaves 260dp, and long text wraps there instead of
        // pushing the image out.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // The title is capped at two lines, and with no overflow given, any further text is
            // cut off after the second line.
            Text(
                text = item.title,
                color = AppTheme.colors.textPrimary,
                maxLines = 2,
                style = AppTheme.typography.body
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The subtitle has no line limit and changes only the caption's line height, to 20sp,
            // keeping the rest of that style.
            Text(
                text = item.subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption.copy(lineHeight = 20.sp)
            )
        }
    }
}

/*
 * Draws an activity card's title image with rounded corners and layers ActivityImageOverlay over
 * it inside one Box sized by the caller's modifier.
 */
package app.booking3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.ui.components.Image
import activity.ActivityCardViewData

@Composable
fun activityImage(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData.Image,
    layout: ListLayout,
    showOverlay: Boolean = false,
) {
    Box(
        modifier = modifier,
    ) {
        // The image fills the Box and is clipped to 8dp corners. It is drawn first, so the overlay
        // sits above it.
        Image(
            url = viewData.titleImage,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
        )
        // The overlay also fills the Box. showOverlay is forwarded as showGoodsBadges, and it
        // defaults to false.
        ActivityImageOverlay(
            modifier = Modifier.fillMaxSize(),
            viewData = viewData,
            cardType = layout,
            showGoodsBadges = showOverlay,
        )
    }
}

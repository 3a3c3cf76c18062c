/*
 * Shows one activity as a full-width vertical card, with the image on top and the description 16
 * dp below it, both in the Wide layout. The caller picks either a swipeable image or a single
 * image with an overlay. The whole card is a rounded, rippled click target that passes the
 * activity's id to onClickItem.
 */
package valraTec

import activity.ActivityCardViewData
import app.booking.model.ListLayout
import app.booking3.ActivitySwipeImage
import app.booking3.activityCardDescriptionView
import app.booking3.activityImage
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ActivityWideCardView(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData,
    useSwipeImage: Boolean = false,
    onClickItem: (Long) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .roundedRippleClickable(16.dp) {
                onClickItem(viewData.id)
            }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The two image kinds use different width-to-height ratios. On a card 352 dp wide, the
        // swipe image is 352 / 1.76 = 200 dp tall, and the single image is 352 / 1.6 = 220 dp
        // tall.
        if (useSwipeImage) {
            ActivitySwipeImage(modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.76f),
                viewData.image,
                ListLayout.Wide,)
        } else {
            activityImage(
                Modifier.fillMaxWidth()
                    .aspectRatio(1.6f),
                viewData.image, ListLayout.Wide, showOverlay = true
            )
        }
        // No modifier is passed here, so the description keeps its own default sizing instead of
        // filling the card's width.
        activityCardDescriptionView(viewData = viewData.description, cardType = ListLayout.Wide)
    }
}

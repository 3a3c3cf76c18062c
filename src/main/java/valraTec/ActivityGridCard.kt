/*
 * Builds a grid card: the activity image sits above its description in a column, and the whole
 * card is one clickable area. A tap passes viewData.id to onClickItem, and a long press calls
 * onLongClick.
 */
package valraTec

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import activity.ActivityCardViewData
import app.booking.model.ListLayout
import app.booking3.activityCardDescriptionView
import app.booking3.activityImage
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun ActivityGridCardView(
    modifier: Modifier = Modifier,
    viewData: ActivityCardViewData,
    onLongClick: () -> Unit = {},
    onClickItem: (Long) -> Unit,
) {
    // The 16dp bottom padding sits outside the clickable area as spacing between cards, and the
    // 8dp padding sits inside it. With bounded = false, the 18dp ripple is not clipped to the
    // card's bounds.
    Column(
        modifier = modifier.padding(bottom = 16.dp)
            .roundedRippleClickable(18.dp, bounded = false, onLongClick = onLongClick) {
                onClickItem(viewData.id)
            }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // weight(1f) lets the image take the column height left after the description and the 14dp
        // gap.
        activityImage(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            viewData = viewData.image,
            layout = ListLayout.Grid,
            showOverlay = true
        )
        activityCardDescriptionView(
            viewData = viewData.description,
            cardType = ListLayout.Grid
        )
    }
}
